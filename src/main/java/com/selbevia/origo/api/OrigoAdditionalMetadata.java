package com.selbevia.origo.api;

import com.assaabloy.seos.access.internal.util.HexUtils;

/**
 * What a key carries beside its identifier: the serial number of its credential.
 */
public final class OrigoAdditionalMetadata {
    private final String credentialSerialNumber;

    public OrigoAdditionalMetadata(String credentialSerialNumber) {
        this.credentialSerialNumber = credentialSerialNumber;
    }

    public String getCredentialSerialNumber() {
        return credentialSerialNumber;
    }

    /** The bytes as hex digits; empty for none. */
    public static String bytesToHexString(byte[] bytes) {
        return bytes == null ? "" : HexUtils.toHex(bytes);
    }
}
