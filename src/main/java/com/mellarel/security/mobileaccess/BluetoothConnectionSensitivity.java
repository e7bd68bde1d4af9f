package com.mellarel.security.mobileaccess;

/** How close a reader must be before automatic access connects, as a path loss offset in dB. */
public enum BluetoothConnectionSensitivity {
    LOW(-5),
    NORMAL(0),
    HIGH(5);

    private final int mValue;

    BluetoothConnectionSensitivity(int value) {
        mValue = value;
    }

    int getValue() {
        return mValue;
    }
}
