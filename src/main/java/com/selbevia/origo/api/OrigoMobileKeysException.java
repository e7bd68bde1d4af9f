package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKeysException;

public class OrigoMobileKeysException extends Exception {
    private final OrigoMobileKeysApiErrorCode errorCode;

    /**
     * Takes the engine's code under the same name.
     */
    public OrigoMobileKeysException(MobileKeysException cause) {
        super(cause.getMessage(), cause);
        this.errorCode = OrigoMobileKeysApiErrorCode.valueOf(cause.getErrorCode().name());
    }

    public OrigoMobileKeysException(OrigoMobileKeysApiErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public OrigoMobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * The message of the engine's exception behind this one, else this one's.
     */
    public String getCauseMessage() {
        return getCause() != null ? getCause().getMessage() : getMessage();
    }
}
