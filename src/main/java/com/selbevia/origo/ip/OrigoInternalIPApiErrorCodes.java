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
    ORIGO_INTERNAL_IP_SERVER_ERROR
}
