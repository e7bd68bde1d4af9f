/*
 * Maps the reply's Data key to a KSUpdateIPKNetworkData. Callers reach the cardholder list as
 * getData().getCardHolderList(), checking each step for null.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

/**
 * To parse Update IPK response
 */
public class KSUpdateIPKNetworkResponse extends KSBaseNetworkResponse {

    @SerializedName("Data")
    private KSUpdateIPKNetworkData Data;

    public KSUpdateIPKNetworkData getData() {
        return Data;
    }

    public void setData(KSUpdateIPKNetworkData data) {
        Data = data;
    }
}
