// Stand-in for the mobile keys engine's progress types (proprietary, not served).
package com.assaabloy.mobilekeys.api;

public enum ProgressType {
    ENDPOINT_TEARDOWN,
    MOBILE_KEY_ISSUE,
    MOBILE_KEY_REVOKE,
    MOBILE_KEY_UPDATE,
    SINGLE_OPERATION_COMPLETED,
    MULTI_OPERATION_COMPLETED,
    MULTI_OPERATION_FAILED,
    OPERATION_NO_DELETE
}
