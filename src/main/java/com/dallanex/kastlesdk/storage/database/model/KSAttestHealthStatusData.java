/*
 * Holds a cardholder's attest health status: the cardholder ID, the last status time as a string,
 * and a consent flag.
 */
package com.dallanex.kastlesdk.storage.database.model;

public class KSAttestHealthStatusData {

    private String cardholderID;
    /**
     * Kept as an unparsed string; nothing here checks its format. No equals or hashCode is
     * defined, so two instances match only when they are the same object.
     */
    private String lastAttestHealthStatusTime;
    private boolean isUserConsent;

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardHolderID) {
        this.cardholderID = cardHolderID;
    }

    public String getLastAttestHealthStatusTime() {
        return lastAttestHealthStatusTime;
    }

    public void setLastAttestHealthStatusTime(String lastAttestHealthStatusTime) {
        this.lastAttestHealthStatusTime = lastAttestHealthStatusTime;
    }

    public boolean isUserConsent() {
        return isUserConsent;
    }

    public void setUserConsent(boolean userConsent) {
        isUserConsent = userConsent;
    }
}
