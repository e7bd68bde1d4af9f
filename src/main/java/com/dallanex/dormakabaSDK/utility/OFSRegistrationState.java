package com.dallanex.dormakabaSDK.utility;

/**
 * Enum class to represent different states of the registration process.
 */
public enum OFSRegistrationState {
    /**
     * Two phases, initiate and backend, each reporting started, completed or failed.
     */
    INITIATE_REGISTRATION_STARTED,
    INITIATE_REGISTRATION_COMPLETED,
    INITIATE_REGISTRATION_FAILED,
    BACKEND_REGISTRATION_STARTED,
    BACKEND_REGISTRATION_COMPLETED,
    BACKEND_REGISTRATION_FAILED
}
