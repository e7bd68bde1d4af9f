/*
 * Maps the validate-user reply's Data key to KSValidateUserNetworkData; getData returns null when
 * that key is absent.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSValidateUserNetworkResponse extends KSBaseNetworkResponse {

    @SerializedName("Data")
    private KSValidateUserNetworkData Data;

    public void setData(KSValidateUserNetworkData data) {
        this.Data = data;
    }

    public KSValidateUserNetworkData getData() {
        return Data;
    }
}
