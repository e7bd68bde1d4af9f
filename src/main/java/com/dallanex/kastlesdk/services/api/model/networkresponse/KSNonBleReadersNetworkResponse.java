/*
 * Response envelope whose Data key Gson parses into KSNonBleReadersNetworkData. The status fields
 * come from KSBaseNetworkResponse.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSNonBleReadersNetworkResponse extends KSBaseNetworkResponse{

    @SerializedName("Data")
    @Expose
    private KSNonBleReadersNetworkData data;

    public KSNonBleReadersNetworkData getData() {
        return data;
    }

    public void setData(KSNonBleReadersNetworkData data) {
        this.data = data;
    }
}
