/*
 * Carries an Allegion key payload under "Data" beside the status fields inherited from
 * KSBaseNetworkResponse; getData() returns null when the reply omits that key.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSAllegionKeyNetworkResponse extends KSBaseNetworkResponse {
    @SerializedName("Data")
    private KSAllegionKeyResponseData Data;

    public void setData(KSAllegionKeyResponseData Data) {
        this.Data = Data;
    }

    public KSAllegionKeyResponseData getData() {
        return Data;
    }
}
