package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.selbevia.origo.api.sds.OrigoSecuredStorageErrorCode;

public class OrigoMobileKeysException extends Exception {
    private final OrigoMobileKeysApiErrorCode errorCode;
    private OrigoSecuredStorageErrorCode securedStorageErrorCode;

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

    /**
     * A failure of the secured file storage, under its own code.
     */
    public OrigoMobileKeysException(OrigoSecuredStorageErrorCode securedStorageErrorCode, String message) {
        super(message);
        this.errorCode = null;
        this.securedStorageErrorCode = securedStorageErrorCode;
    }

    public OrigoSecuredStorageErrorCode getSecuredStorageErrorCode() {
        return securedStorageErrorCode;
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
