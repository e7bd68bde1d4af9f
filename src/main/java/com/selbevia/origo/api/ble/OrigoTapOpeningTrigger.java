package com.selbevia.origo.api.ble;

import android.content.Context;

/**
 * Opens a reader that the phone is held to.
 */
public class OrigoTapOpeningTrigger extends OrigoRangeBasedOpeningTrigger {
    public OrigoTapOpeningTrigger(Context context) {
        super(OrigoOpeningType.PROXIMITY);
    }
}
