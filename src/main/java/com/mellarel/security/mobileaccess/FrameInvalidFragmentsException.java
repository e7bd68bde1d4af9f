/*
 * Thrown when incoming fragments can't be assembled into a frame.
 */
package com.mellarel.security.mobileaccess;

class FrameInvalidFragmentsException extends Exception {
    FrameInvalidFragmentsException(String message) {
        super(message);
    }
}
