/*
 * Holds three byte arrays: a nonce, a source GUID and a facility identifier. All three are
 * supplied together at construction and can be replaced one by one through setters.
 */
package com.dallanex.kastlesdk.ble.dallanex.model;

public final class KSPKOCReaderValidationMetaData {
    private byte[] nonce;
    private byte[] sourceGuid;
    private byte[] facilityIdentifier;

    /**
     * Stores the arrays as given, with no copy, null check or length check. Later changes to a
     * passed array show through the getters.
     */
    public KSPKOCReaderValidationMetaData(byte[] nonce, byte[] sourceGuid, byte[] facilityIdentifier) {
        this.nonce = nonce;
        this.sourceGuid = sourceGuid;
        this.facilityIdentifier = facilityIdentifier;
    }

    public final byte[] getNonce() {
        return nonce;
    }

    public final void setNonce(byte[] nonce) {
        this.nonce = nonce;
    }

    public final byte[] getSourceGuid() {
        return this.sourceGuid;
    }

    public final void setSourceGuid(byte[] sourceGuid) {
        this.sourceGuid = sourceGuid;
    }

    public final byte[] getFacilityIdentifier() {
        return this.facilityIdentifier;
    }

    public final void setFacilityIdentifier(byte[] facilityIdentifier) {
        this.facilityIdentifier = facilityIdentifier;
    }
}
