package com.selbevia.origo.api.ble;

/**
 * Opens a reader once it is within the range of an opening type.
 */
public abstract class OrigoRangeBasedOpeningTrigger extends OrigoOpeningTrigger {
    private final OrigoOpeningType openingType;

    protected OrigoRangeBasedOpeningTrigger(OrigoOpeningType openingType) {
        this.openingType = openingType;
    }

    public OrigoOpeningType getOpeningType() {
        return openingType;
    }
}
