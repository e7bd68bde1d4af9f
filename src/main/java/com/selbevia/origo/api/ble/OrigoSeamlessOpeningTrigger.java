package com.selbevia.origo.api.ble;

/**
 * Opens a reader as soon as it is in seamless range.
 */
public class OrigoSeamlessOpeningTrigger extends OrigoRangeBasedOpeningTrigger {
    public OrigoSeamlessOpeningTrigger() {
        super(OrigoOpeningType.SEAMLESS);
    }
}
