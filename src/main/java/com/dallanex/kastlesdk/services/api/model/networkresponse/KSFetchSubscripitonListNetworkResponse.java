/*
 * Response envelope whose Data key Gson parses into the three subscription lists, while the status
 * fields come from KSBaseNetworkResponse.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSFetchSubscripitonListNetworkResponse extends KSBaseNetworkResponse {
    @SerializedName("Data")
    private KSFetchSubscriptionListNetworkData data;

    public void setData(KSFetchSubscriptionListNetworkData data){
        this.data = data;
    }

    public KSFetchSubscriptionListNetworkData getData(){
        return this.data;
    }
}
