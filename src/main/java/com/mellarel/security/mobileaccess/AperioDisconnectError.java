package com.mellarel.security.mobileaccess;

abstract class AperioDisconnectError extends DisconnectError {
    /** The lock sent nothing within the data timeout. */
    static class Timeout extends AperioDisconnectError {
    }
}
