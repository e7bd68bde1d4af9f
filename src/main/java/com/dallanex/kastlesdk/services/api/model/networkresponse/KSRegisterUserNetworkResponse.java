/*
 * Wraps the register-user reply, turning the object under the JSON key Data into a
 * KSRegisterUserNetworkData alongside the fields inherited from KSBaseNetworkResponse.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSRegisterUserNetworkResponse extends KSBaseNetworkResponse {

    @SerializedName("Data")
    private KSRegisterUserNetworkData Data;

    public KSRegisterUserNetworkData getData() {
        return Data;
    }

    public void setData(KSRegisterUserNetworkData data) {
        this.Data = data;
    }

}
