package com.selbevia.origo.ip;

/**
 * How the service answered an indoor positioning request.
 */
public enum OrigoInternalIPApiErrorCodes {
    ORIGO_INTERNAL_IP_PASS_ACTIVE,
    ORIGO_INTERNAL_IP_PASS_REVOKED,
    ORIGO_INTERNAL_IP_PASS_UPDATED,
    ORIGO_INTERNAL_IP_INVALID_DATE_TIME,
    ORIGO_INTERNAL_IP_NETWORK_ERROR,
    ORIGO_INTERNAL_IP_SERVER_ERROR,
    ORIGO_INTERNAL_IP_NO_ERROR;

    /**
     * The code for args[0], an HTTP status or the service's status code (as the data provider
     * reads them): -1 when the service was not reached. The int arguments are ignored.
     */
    public static Object fromCode(Object[] args, int id, int negatedId, int seed) {
        int code = (Integer) args[0];
        switch (code) {
            case 607: return ORIGO_INTERNAL_IP_PASS_ACTIVE;
            case 615: case 622: return ORIGO_INTERNAL_IP_PASS_REVOKED;
            case 620: return ORIGO_INTERNAL_IP_PASS_UPDATED;
            case -1: return ORIGO_INTERNAL_IP_NETWORK_ERROR;
            default: return code >= 200 && code < 300 ? ORIGO_INTERNAL_IP_NO_ERROR : ORIGO_INTERNAL_IP_SERVER_ERROR;
        }
    }
}
