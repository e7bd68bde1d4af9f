/*
 * Wraps a KSAuthorizedReadersNetworkData under "Data" with the status fields of
 * KSBaseNetworkResponse; getData() returns null when the reply has no "Data" key.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSAuthorizedReadersNetworkResponse extends KSBaseNetworkResponse {

    @Expose
    @SerializedName("Data")
    private KSAuthorizedReadersNetworkData data;

    public KSAuthorizedReadersNetworkData getData() {
        return data;
    }

    public void setData(KSAuthorizedReadersNetworkData data) {
        this.data = data;
    }
}
