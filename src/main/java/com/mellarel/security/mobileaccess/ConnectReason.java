package com.mellarel.security.mobileaccess;

/** Whether a reader connection was asked for by the app or made by automatic access. */
enum ConnectReason {
    AUTO,
    MANUAL
}
