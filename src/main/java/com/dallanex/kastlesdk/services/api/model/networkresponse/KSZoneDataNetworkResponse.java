/*
 * Maps the zone-data reply's Data key to KSZoneDetailNetworkData, which holds the zone, building
 * and floor lists.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSZoneDataNetworkResponse extends KSBaseNetworkResponse {
    @Expose
    @SerializedName("Data")
    private KSZoneDetailNetworkData mData;

    public KSZoneDetailNetworkData getData() {
        return mData;
    }

    public void setData(KSZoneDetailNetworkData data) {
        this.mData = data;
    }
}
