/*
 * Response envelope whose Data key Gson parses into KSGetAppPreferenceNetworkData, while the
 * status fields come from KSBaseNetworkResponse.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSGetAppPreferenceNetworkResponse extends KSBaseNetworkResponse {
    @SerializedName("Data")
    @Expose
    private KSGetAppPreferenceNetworkData data;

    public KSGetAppPreferenceNetworkData getData() {
        return data;
    }

    public void setData(KSGetAppPreferenceNetworkData data) {
        this.data = data;
    }
}
