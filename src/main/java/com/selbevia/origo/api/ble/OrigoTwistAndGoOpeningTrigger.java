package com.selbevia.origo.api.ble;

import android.content.Context;

/**
 * Opens the reader in motion range when the phone is twisted.
 */
public class OrigoTwistAndGoOpeningTrigger extends OrigoOpeningTrigger {
    public OrigoTwistAndGoOpeningTrigger(Context context) {
    }
}
