package com.selbevia.origo.api.ble;

/**
 * JS receives the ordinal of these statuses.
 */
public enum OrigoOpeningStatus {
    SUCCESS,
    REJECTED
}
