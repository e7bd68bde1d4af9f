package com.assaabloy.seos.access.util;

/**
 * A failure talking to, or reading from, the Seos applet.
 */
public class SeosException extends RuntimeException {

    public SeosException(String message) {
        super(message);
    }

    public SeosException(String message, Throwable cause) {
        super(message, cause);
    }
}
