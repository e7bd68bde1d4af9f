/*
 * Maps HTTP statuses to these codes; the public mappers differ only in the status that counts as
 * success, 201 for redeeming an issuance token and 200 for the rest.
 */
package com.selbevia.origo.api;

/**
 * JS receives the ordinal of these codes.
 */
public enum OrigoMobileKeysApiErrorCode {
    /**
     * Ordinals follow declaration order, with ORIGO_NO_ERROR as 0, so inserting or moving a
     * constant changes the numbers sent out.
     */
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
    REGION_MISMATCHED;

    /**
     * The code for an HTTP status of the Origo service: -1 when it was not reached.
     */
    public static OrigoMobileKeysApiErrorCode origoApiErrorCode(int status) {
        return fromStatus(status, 200);
    }

    public static OrigoMobileKeysApiErrorCode origoApiErrorCodeForIsAppNameValid(int status) {
        return fromStatus(status, 200);
    }

    public static OrigoMobileKeysApiErrorCode origoApiErrorCodeForReaderPSNs(int status) {
        return fromStatus(status, 200);
    }

    public static OrigoMobileKeysApiErrorCode origoApiErrorCodeForRedeemIssuanceToken(int status) {
        return fromStatus(status, 201);
    }

    private static OrigoMobileKeysApiErrorCode fromStatus(int status, int success) {
        if (status == success) {
            return ORIGO_NO_ERROR;
        }
        // Any other status, such as 404 or a 200 where 201 is expected, becomes
        // PROVISIONING_FAILED, so these mappers return only three codes.
        return status == -1 ? SERVER_UNREACHABLE : PROVISIONING_FAILED;
    }
}
