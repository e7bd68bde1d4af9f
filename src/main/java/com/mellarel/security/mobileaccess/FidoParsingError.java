package com.mellarel.security.mobileaccess;

/** A reader's FIDO challenge that could not be read. */
class FidoParsingError extends Exception {
    enum Code {
        INVALID_DATA,
        INVALID_REGISTRATION,
        INVALID_VERSION,
        INVALID_CHALLENGE,
        INVALID_POLICY
    }

    private final Code mCode;

    FidoParsingError(Code code) {
        super(code.name());
        mCode = code;
    }

    Code getCode() {
        return mCode;
    }
}
