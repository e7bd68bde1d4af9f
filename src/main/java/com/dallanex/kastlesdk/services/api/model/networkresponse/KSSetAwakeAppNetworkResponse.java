/*
 * Parses a set-awake-app reply whose Data key holds a plain string, read and replaced through
 * getData and setData, beside the fields from KSBaseNetworkResponse.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSSetAwakeAppNetworkResponse extends KSBaseNetworkResponse {

    @Expose
    @SerializedName("Data")
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String userPreferences) {
        this.data = userPreferences;
    }
}
