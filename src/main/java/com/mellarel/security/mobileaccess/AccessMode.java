/*
 * Names the mode a reader reports; parse turns its number back into a constant, or gives null for
 * any other number, without masking.
 */
package com.mellarel.security.mobileaccess;

public enum AccessMode {
    ACCESS(0),
    SECURE(1),
    UNSECURE(2);

    private final int mValue;

    AccessMode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    static AccessMode parse(int value) {
        for (AccessMode mode : values()) {
            if (mode.mValue == value) {
                return mode;
            }
        }
        return null;
    }
}
