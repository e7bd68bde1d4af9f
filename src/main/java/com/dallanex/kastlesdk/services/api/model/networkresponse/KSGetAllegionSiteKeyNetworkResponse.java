/*
 * Response envelope whose Data key Gson parses into a KSGetAllegionSiteKeyResponse. The remaining
 * status fields come from KSBaseNetworkResponse.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.response.KSGetAllegionSiteKeyResponse;

public class KSGetAllegionSiteKeyNetworkResponse extends KSBaseNetworkResponse {

    @SerializedName("Data")
    private KSGetAllegionSiteKeyResponse data;

    public void setData(KSGetAllegionSiteKeyResponse data) {
        this.data = data;
    }

    public KSGetAllegionSiteKeyResponse getData() {
        return this.data;
    }
}
