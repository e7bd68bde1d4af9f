package com.mellarel.security.mobileaccess;

/** A UAF request built from a reader's challenge. */
class FidoJsonResult {
    private final String mJsonString;
    private final boolean mMissingRequiredSecondFactor;

    FidoJsonResult(String jsonString, boolean missingRequiredSecondFactor) {
        mJsonString = jsonString;
        mMissingRequiredSecondFactor = missingRequiredSecondFactor;
    }

    String getJsonString() {
        return mJsonString;
    }

    /** True when the reader asked for a second factor and the silent key was used instead. */
    boolean isMissingRequiredSecondFactor() {
        return mMissingRequiredSecondFactor;
    }
}
