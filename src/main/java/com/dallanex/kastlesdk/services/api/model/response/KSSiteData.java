/*
 * Holds three strings: an identifier, a public key and a card hex value, read by Gson from keys
 * that match the field names.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSSiteData {

    private String identifier;

    /**
     * Kept as the text received; nothing in this class decodes or checks it.
     */
    private String publicKey;

    private String cardHex;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getCardHex() {
        return cardHex;
    }

    public void setCardHex(String cardHex) {
        this.cardHex = cardHex;
    }
}
