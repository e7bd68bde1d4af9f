/*
 * Parses a reply whose Data key is a bare string rather than an object; a missing key leaves
 * getData returning null.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

/**
 * Model for response from SetPreference.
 */
public class KSSetPreferenceNetworkResponse extends KSBaseNetworkResponse {

    @SerializedName("Data")
    private String mData;

    public String getData() {
        return mData;
    }

    public void setData(String mData) {
        this.mData = mData;
    }
}
