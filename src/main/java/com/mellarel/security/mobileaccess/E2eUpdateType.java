/*
 * Lists the kinds of end-to-end update, each with a numeric code; parse maps any unlisted code to
 * Unknown.
 */
package com.mellarel.security.mobileaccess;

enum E2eUpdateType {
    Unknown(0),
    SaltoAuditTrail(1);

    private final int mValue;

    E2eUpdateType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static E2eUpdateType parse(int value) {
        for (E2eUpdateType type : values())
            if (type.mValue == value)
                return type;

        return Unknown;
    }
}
