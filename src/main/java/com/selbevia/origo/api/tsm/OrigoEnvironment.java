package com.selbevia.origo.api.tsm;

/**
 * The Origo region this device's endpoint belongs to, by its one-letter code ("" before any).
 */
public final class OrigoEnvironment {
    private static String regionCode = "";

    private OrigoEnvironment() {
    }

    public static String getRegionCode() {
        return regionCode;
    }

    public static void setRegionCode(String code) {
        regionCode = code;
    }

    /** The code of an environment saved before region codes, -1 for none: nothing in the tree saves one. */
    public static int getLastSavedEnvironmentCode() {
        return -1;
    }
}
