// Stand-in for the mobile keys engine's error codes (proprietary, not served): the ones the stand-in raises.
package com.assaabloy.mobilekeys.api;

public enum MobileKeysApiErrorCode {
    INVALID_INVITATION_CODE,
    ENDPOINT_NOT_SETUP,
    SDK_BUSY,
    VAULT_CORRUPT
}
