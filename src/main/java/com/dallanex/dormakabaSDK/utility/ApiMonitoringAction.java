/*
 * Holds string labels for the stages of the offline flow (initialization, registration, token
 * creation, key file and synchronization), used as API monitoring action names.
 */
package com.dallanex.dormakabaSDK.utility;

/**
 * This object defines actions used throughout the application.
 */
public final class ApiMonitoringAction {
    /**
     * This is the only instance the private constructor allows, but every label is static, so none
     * of them needs it.
     */
    public final static ApiMonitoringAction INSTANCE = new ApiMonitoringAction();
    public static final String INITIALIZATION = "INITIALIZATION";
    public static final String INITIATE_REGISTRATION = "INITIATE_REGISTRATION";
    public static final String BACKEND_REGISTRATION = "BACKEND_REGISTRATION";
    public static final String CREDENTIAL_REGISTRATION = "CREDENTIAL_REGISTRATION";
    public static final String USER_TOKEN_CREATION = "USER_TOKEN_CREATION";
    public static final String NEON_FILE = "NEON_FILE";
    public static final String SYNCHRONIZATION = "SYNCHRONIZATION";
    /**
     * Unlike the other labels, this value is in mixed case and differs from the constant's name,
     * so any code that matches on the text must use it exactly as written.
     */
    public static final String READER_LC_MESSAGE_EVENT = "ReaderLcMessageEvent";

    // Private constructor to prevent instantiation.
    private ApiMonitoringAction() {

    }

}
