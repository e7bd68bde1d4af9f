package com.selbevia.origo.api;

/**
 * JS receives the ordinal of these codes.
 */
public enum OrigoMobileKeysApiErrorCode {
    ORIGO_NO_ERROR,
    INVALID_INVITATION_CODE,
    DEVICE_NOT_ELIGIBLE,
    DEVICE_SETUP_FAILED,
    SERVER_UNREACHABLE,
    SDK_INCOMPATIBLE,
    SDK_BUSY,
    ENDPOINT_NOT_SETUP,
    VAULT_CORRUPT,
    PROVISIONING_FAILED,
    ORIGO_ENVIRONMENT_MISMATCH_ERROR,
    REGION_MISMATCHED
}
