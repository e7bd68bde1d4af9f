/*
 * Carries one string under the JSON key RSAPublicKey, and its encoding is whatever the caller
 * sets, since nothing here converts it.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSPrepareDarkProvisionRequest {
    @SerializedName("RSAPublicKey")
    private String RSAPublicKey;

    public String getRSAPublicKey() {
        return RSAPublicKey;
    }

    public void setRSAPublicKey(String RSAPublicKey) {
        this.RSAPublicKey = RSAPublicKey;
    }

}
