/*
 * Maps the update-PKOC-credentials reply's Data key to KSUpdatePKOCCredentialsNetworkData. The
 * updated card is reached as getData().getCardDetail(), and either step may return null.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSUpdatePKOCCredentialsNetworkResponse extends KSBaseNetworkResponse {

    @Expose
    @SerializedName("Data")
    private KSUpdatePKOCCredentialsNetworkData mData;

    public KSUpdatePKOCCredentialsNetworkData getData() {
        return mData;
    }

    public void setData(KSUpdatePKOCCredentialsNetworkData data) {
        this.mData = data;
    }
}
