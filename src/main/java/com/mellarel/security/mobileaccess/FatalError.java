package com.mellarel.security.mobileaccess;

/**
 * A fatal error is an error that should never occur during normal usage.
 * These indicate serious problems that shouldn't be caught.
 */
public class FatalError extends RuntimeException {
    /**
     * Creates a new FatalError with the specified detail message and cause.
     *
     * @param detailMessage the detail message for this Error. Used later by Throwable.getMessage()
     *                      to record the message
     * @param throwable the cause for this Error. Used later by Error.getCause() to record the cause
     */
    public FatalError(String detailMessage, Throwable throwable) {
        // Being a RuntimeException, it is still caught by catch (Exception) blocks such as those
        // in E2eUpdatesService, unlike EncryptionError.
        super(detailMessage, throwable);
    }

    /**
     * Creates a new FatalError with the specified detail message and a null cause.
     *
     * @param detailMessage the detail message for this Error. Used later by {@link Throwable#getMessage()}
     *                      to record the message
     */
    public FatalError(String detailMessage) {
        super(detailMessage);
    }
}
