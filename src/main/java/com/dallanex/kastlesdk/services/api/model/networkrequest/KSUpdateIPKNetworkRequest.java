/*
 * Pairs an array of cardholder IDs with one IPK string in a Gson-serialized request body.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSUpdateIPKNetworkRequest {

    @SerializedName("CardholderIds")
    private int[] CardholderIds;

    @SerializedName("IPK")
    private String IPK;

    public int[] getCardholderIds() {
        return CardholderIds;
    }

    /**
     * Stores the caller's array itself rather than a copy, so later edits to it change what gets
     * sent.
     */
    public void setCardholderIds(int[] cardholderIds) {
        CardholderIds = cardholderIds;
    }

    public String getIPK() {
        return IPK;
    }

    public void setIPK(String IPK) {
        this.IPK = IPK;
    }
}
