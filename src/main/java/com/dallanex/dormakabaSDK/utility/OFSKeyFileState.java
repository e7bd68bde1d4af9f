package com.dallanex.dormakabaSDK.utility;

/**
 * Enum class to represent different states of the key file.
 */
public enum OFSKeyFileState {
    AVAILABLE,
    DEPLOY_IN_PROGRESS,
    DEPLOYED,
    REMOVE_IN_PROGRESS,
    REMOVED,
    REQUEST_ADD,
    REQUEST_REMOVE,
    REJECTED,
    ACTIVATED,
    ACTIVATION_FAILED,
    DEACTIVATED,
    DEACTIVATION_FAILED,
    /**
     * Lookups by name or valueOf must use this constant exactly as written.
     */
    SDK_NOT_INITILIZED,
    ERROR
}
