package com.mellarel.security.mobileaccess;

/** The key a reader authenticated with, and the session key agreed. */
class DesfireAuthState {
    private final int mAuthKeyNum;
    private final byte[] mSessionKey;

    DesfireAuthState(int authKeyNum, byte[] sessionKey) {
        mAuthKeyNum = authKeyNum;
        mSessionKey = sessionKey;
    }

    int getAuthKeyNum() {
        return mAuthKeyNum;
    }

    byte[] getSessionKey() {
        return mSessionKey;
    }
}
