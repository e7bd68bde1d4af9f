/*
 * Adds the add-NFC-card payload under the key "Data" to the status fields inherited from
 * KSBaseNetworkResponse; getData() returns null when the reply omits "Data".
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSAddNfcCardNetworkResponse extends KSBaseNetworkResponse {

    @SerializedName("Data")
    private KSAddNfcCardNetworkData data;

    public void setData(KSAddNfcCardNetworkData data) {
        this.data = data;
    }

    public KSAddNfcCardNetworkData getData() {
        return this.data;
    }
}
