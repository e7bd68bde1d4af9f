package com.dallanex.dormakabaSDK.utility;

/**
 * Enum class to represent different states of Credential.
 */
public enum OFSCardCredentialState {
    /**
     * Start, success and failure outcomes of credential registration.
     */
    CREDENTIAL_REGISTRATION_STARTED,
    CREDENTIAL_REGISTRATION_COMPLETED,
    CREDENTIAL_REGISTRATION_FAILED
}
