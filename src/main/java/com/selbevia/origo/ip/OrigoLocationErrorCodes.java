package com.selbevia.origo.ip;

import com.polestar.naosdk.api.external.NAOERRORCODE;

/**
 * What keeps indoor positioning from working.
 */
public enum OrigoLocationErrorCodes {
    ORIGO_LOCATION_TRACK_OPTION_NOT_SUPPORTED,
    ORIGO_LOCATION_COMPASS_CALIBRATION_REQUIRED,
    ORIGO_LOCATION_WIFI_ON_REQUIRED,
    ORIGO_LOCATION_BLE_ON_REQUIRED,
    ORIGO_LOCATION_GPS_ON_REQUIRED;

    // Maps the positioning SDK's error in args[0] to the code of the same name with the
    // ORIGO_LOCATION_ prefix; the int arguments are ignored.
    public static Object dispatch(Object[] args, int id, int negatedId, int seed) {
        return valueOf("ORIGO_LOCATION_" + ((NAOERRORCODE) args[0]).name());
    }
}
