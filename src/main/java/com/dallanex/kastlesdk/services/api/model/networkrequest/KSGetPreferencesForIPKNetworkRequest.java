/*
 * Holds a single string that Gson writes under the key IPK; the no-argument constructor leaves it
 * null until setIPK is called.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSGetPreferencesForIPKNetworkRequest {
    @SerializedName("IPK")
    private String IPK;

    public KSGetPreferencesForIPKNetworkRequest() {

    }

    public String getIPK() {
        return IPK;
    }

    public void setIPK(String IPK) {
        this.IPK = IPK;
    }

}
