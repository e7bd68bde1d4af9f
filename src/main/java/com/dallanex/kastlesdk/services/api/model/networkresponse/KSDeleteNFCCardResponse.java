/*
 * Response envelope for deleting an NFC card. Data has no fixed type, so Gson fills it with
 * generic maps, lists, strings or doubles.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSDeleteNFCCardResponse extends KSBaseNetworkResponse{

    @SerializedName("Data")
    private Object mData;

    public Object getmData() {
        return mData;
    }

    public void setmData(Object mData) {
        this.mData = mData;
    }
}
