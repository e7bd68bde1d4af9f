/*
 * Wraps a single string that Gson writes under the JSON key IPK.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSFetchSubscriptionListRequest {

    /**
     * Stays null until setIPK is called, and in that state Gson's defaults produce an empty
     * object.
     */
    @SerializedName("IPK")
    private String iPK;

    // empty constructor
    public KSFetchSubscriptionListRequest() {
    }

    public void setIPK(String iPK) {
        this.iPK = iPK;
    }

    public String getIPK() {
        return iPK;
    }

}
