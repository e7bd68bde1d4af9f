/*
 * A checked error for an empty or malformed DESFire command frame.
 */
package com.mellarel.security.mobileaccess;

class DesfireTransportException extends Exception {
    DesfireTransportException(String message) {
        super(message);
    }
}
