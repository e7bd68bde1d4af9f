package com.dallanex.kastlesdk.services.api.model;

/**
 * A nonce and its digital signature, sent as headers of signed calls.
 */
public class KSDigitalSignatureDetails {

    private String nonce;

    private String digitalSignature;

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getDigitalSignature() {
        return digitalSignature;
    }

    public void setDigitalSignature(String digitalSignature) {
        this.digitalSignature = digitalSignature;
    }
}
