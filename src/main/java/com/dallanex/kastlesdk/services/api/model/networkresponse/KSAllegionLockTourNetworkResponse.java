/*
 * Deprecated wrapper that places a KSAllegionLockTourResponseData under "Data" next to the status
 * fields of KSBaseNetworkResponse; getData() returns null if the key is absent.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class KSAllegionLockTourNetworkResponse extends KSBaseNetworkResponse {
    @SerializedName("Data")
    private KSAllegionLockTourResponseData Data;

    public void setData(KSAllegionLockTourResponseData Data) {
        this.Data = Data;
    }

    public KSAllegionLockTourResponseData getData() {
        return Data;
    }
}
