/*
 * Wraps the reply's "Data" object alongside the KSBaseNetworkResponse fields, so a reply shaped
 * {"Data":{"Beacons":[...]}} reaches its beacon list through getData().getBeacons().
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSBeaconsDescriptionNetworkResponse extends KSBaseNetworkResponse {
    @SerializedName("Data")
    private KSBeaconsResponseNetworkData data;

    public void setData(KSBeaconsResponseNetworkData data) {
        this.data = data;
    }

    public KSBeaconsResponseNetworkData getData() {
        return data;
    }
}
