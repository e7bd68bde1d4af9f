package com.selbevia.origo.api.ble;

/**
 * JS receives the ordinal of these types.
 */
public enum OrigoOpeningType {
    MOTION,
    PROXIMITY_ENHANCED,
    PROXIMITY,
    APPLICATION_SPECIFIC,
    SEAMLESS
}
