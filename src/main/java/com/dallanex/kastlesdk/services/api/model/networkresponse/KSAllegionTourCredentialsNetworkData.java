/*
 * Groups the Allegion credentials of a tour reply with a grace period, both mapped by Gson from
 * JSON.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSAllegionTourCredentialsNetworkData {
    /**
     * Gson matches this key text exactly, so any edit to it must still match the reply, or the
     * list stays null.
     */
    @SerializedName("AllegionCrdentials")
    private List<KSAllegionCredentialNetworkData> credentialNetworkData;

    /**
     * A boxed Integer, so a missing key gives null rather than 0.
     */
    @SerializedName("GracePeriod")
    private Integer gracePeriod;

    public List<KSAllegionCredentialNetworkData> getCredentialNetworkData() {
        return credentialNetworkData;
    }

    public void setCredentialNetworkData(List<KSAllegionCredentialNetworkData> credentialNetworkData) {
        this.credentialNetworkData = credentialNetworkData;
    }

    public Integer getGracePeriod() {
        return gracePeriod;
    }

    public void setGracePeriod(Integer gracePeriod) {
        this.gracePeriod = gracePeriod;
    }
}
