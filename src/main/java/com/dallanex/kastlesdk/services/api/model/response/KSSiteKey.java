/*
 * Pairs an int instId with a siteKey string; KSGetAllegionSiteKeyResponse holds a list of these,
 * and a missing instId reads as 0.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSSiteKey {

    private int instId;

    private String siteKey;

    public int getInstId() {
        return instId;
    }

    public void setInstId(int instId) {
        this.instId = instId;
    }

    public String getSiteKey() {
        return siteKey;
    }

    public void setSiteKey(String siteKey) {
        this.siteKey = siteKey;
    }
}
