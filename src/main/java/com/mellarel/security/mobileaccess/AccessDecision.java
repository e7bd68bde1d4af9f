/*
 * Maps the decision byte a reader sends to a constant.
 */
package com.mellarel.security.mobileaccess;

/** The reader's decision, as the byte it sends. */
public enum AccessDecision {
    GRANTED(0),
    DENIED_AUTH(1),
    DENIED_PASSBACK(2),
    DENIED_UNEXPECTED(3),
    UNKNOWN(0xFF);

    private final int mValue;

    AccessDecision(int value) {
        mValue = value;
    }

    /**
     * Masks to the low byte, so a signed -1 becomes 255 and gives UNKNOWN; any unlisted value
     * gives null.
     */
    static AccessDecision parse(int value) {
        for (AccessDecision decision : values()) {
            if (decision.mValue == (value & 0xFF)) {
                return decision;
            }
        }
        return null;
    }
}
