/*
 * Response envelope whose Data key Gson parses into KSOfflineLockNetworkData. The status fields
 * come from KSBaseNetworkResponse.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSOfflineLockNetworkResponse extends KSBaseNetworkResponse {
    @SerializedName("Data")
    private KSOfflineLockNetworkData mData;

    public void setData(KSOfflineLockNetworkData mData) {
        this.mData = mData;
    }

    public KSOfflineLockNetworkData getData() {
        return this.mData;
    }
}
