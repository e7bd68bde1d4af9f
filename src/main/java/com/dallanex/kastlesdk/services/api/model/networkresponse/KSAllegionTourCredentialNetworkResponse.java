/*
 * Wraps a KSAllegionTourCredentialsNetworkData under "Data" with the shared status fields of
 * KSBaseNetworkResponse; getData() returns null if the reply has no "Data".
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSAllegionTourCredentialNetworkResponse extends KSBaseNetworkResponse {
    @SerializedName("Data")
    private KSAllegionTourCredentialsNetworkData Data;

    public KSAllegionTourCredentialsNetworkData getData() {
        return Data;
    }

    public void setData(KSAllegionTourCredentialsNetworkData data) {
        Data = data;
    }
}
