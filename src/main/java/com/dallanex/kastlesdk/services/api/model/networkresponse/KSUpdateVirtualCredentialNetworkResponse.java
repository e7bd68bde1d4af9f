/*
 * Maps the update-virtual-credential reply's Data key to KSUpdateVirtualCredentialNetworkData,
 * which callers reach through getData before reading its card list.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSUpdateVirtualCredentialNetworkResponse extends KSBaseNetworkResponse {

    @SerializedName("Data")
    private KSUpdateVirtualCredentialNetworkData Data;

    public KSUpdateVirtualCredentialNetworkData getData() {
        return Data;
    }

    public void setData(KSUpdateVirtualCredentialNetworkData data) {
        Data = data;
    }
}
