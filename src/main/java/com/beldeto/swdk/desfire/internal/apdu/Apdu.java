package com.beldeto.swdk.desfire.internal.apdu;

/**
 * Base of command and response APDUs: each gives its encoded bytes.
 */
public abstract class Apdu {
    public abstract byte[] getBytes();
}
