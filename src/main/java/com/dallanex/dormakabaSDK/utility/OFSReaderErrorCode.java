package com.dallanex.dormakabaSDK.utility;

/**
 * Object containing static error codes related to readers.
 */
public  final class OFSReaderErrorCode {
    public final static OFSReaderErrorCode INSTANCE = new OFSReaderErrorCode();
    /**
     * Compared by int value, so it must stay distinct from other reader codes.
     */
    public static final int NO_KEY_REGISTERED = 1;

    // Private constructor to prevent instantiation.
    private OFSReaderErrorCode() {

    }
}
