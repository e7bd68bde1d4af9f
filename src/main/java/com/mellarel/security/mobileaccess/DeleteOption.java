package com.mellarel.security.mobileaccess;

/**
 * Represents how a mobile credential should be deleted.
 */
public enum DeleteOption {
    /**
     * The declaration order fixes each constant's ordinal, so reordering changes ordinal().
     */
    DEFAULT,
    ALLOW_OFFLINE,
    OFFLINE_ONLY
}
