package com.mellarel.security.mobileaccess;

/** Why a reader is connected to, and what to ask of it. */
class AuthenticationRequest {
    private final ConnectReason mConnectReason;
    private final ReaderAction mAction;

    AuthenticationRequest(ConnectReason connectReason, ReaderAction action) {
        mConnectReason = connectReason;
        mAction = action;
    }

    ConnectReason getConnectReason() {
        return mConnectReason;
    }

    ReaderAction getAction() {
        return mAction;
    }
}
