/*
 * Whether scanning continues in the background; BluetoothScanner uses low-power settings for
 * BACKGROUND_SCREEN_ON and low-latency for the other two.
 */
package com.mellarel.security.mobileaccess;

public enum BluetoothScanMode {
    FOREGROUND_ONLY(false),
    BACKGROUND_LOW_LATENCY(true),
    BACKGROUND_SCREEN_ON(true);

    private final boolean mBackgroundMode;

    BluetoothScanMode(boolean backgroundMode) {
        mBackgroundMode = backgroundMode;
    }

    boolean isBackgroundMode() {
        return mBackgroundMode;
    }

    boolean isForegroundMode() {
        return !mBackgroundMode;
    }
}
