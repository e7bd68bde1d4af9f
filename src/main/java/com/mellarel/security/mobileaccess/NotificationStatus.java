/*
 * Read state of a stored notification, with a fixed integer code for each constant. parse returns
 * the constant for a code, so 1 gives READ, and throws FatalError for any other code.
 */
package com.mellarel.security.mobileaccess;

public enum NotificationStatus {
    UNREAD(0),
    READ(1);

    private final int mValue;

    NotificationStatus(final int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static NotificationStatus parse(final int value) {
        for (NotificationStatus status : NotificationStatus.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        throw new FatalError("Unknown notification status");
    }
}
