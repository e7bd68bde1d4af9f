/*
 * Pairs an Allegion security token with its access time, both kept as the raw strings Gson reads
 * from JSON.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSAllegionSecurityTokenNetworkData {

    @SerializedName("AllegionSecurityToken")
    private String allegionSecurityToken;

    /**
     * Held as text with no parsing, so the caller must handle any date format; the value is null
     * when the key is missing.
     */
    @SerializedName("AccessTime")
    private String accessTime;

    public String getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(String accessTime) {
        this.accessTime = accessTime;
    }

    public String getAllegionSecurityToken() {
        return allegionSecurityToken;
    }

    public void setAllegionSecurityToken(String allegionSecurityToken) {
        this.allegionSecurityToken = allegionSecurityToken;
    }
}
