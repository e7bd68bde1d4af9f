/*
 * Holds the user-facing error texts shown when preparing an offline key fails; they are reached
 * statically.
 */
package com.dallanex.dormakabaSDK.utility;

/**
 * This object holds various error messages used in the app.
 */
public final class OFSErrorMessage {
    public static final OFSErrorMessage INSTANCE = new OFSErrorMessage();
    /**
     * The embedded newlines lay this text out as two numbered alternatives joined by OR, so edits
     * must keep the line breaks.
     */
    public final static String SYNC_INITIAL_BACKEND_FAIL_MESSAGE =
            "An error occurred while preparing your key. Please try again after\n" +
                    "1. Closing the app completely and reopening it \n" +
                    "OR \n" +
                    "2. Refreshing the reader list by going to Account > Settings > Update Readers";

    /**
     * This text is a single line, and its 15-minute wait matches
     * MINIMUM_TIME_INTERVAL_BETWEEN_KEY_GENERATION in AppConstants.
     */
    public final static String CREDENTIAL_REGISTRATION_FAILED_MESSAGE =
            "An error occurred while preparing your key. Please try again after 15 minutes or refresh the reader list at Account > Settings > Update Readers.";

    // Private constructor to prevent instantiation.
    private OFSErrorMessage() {
    }
}
