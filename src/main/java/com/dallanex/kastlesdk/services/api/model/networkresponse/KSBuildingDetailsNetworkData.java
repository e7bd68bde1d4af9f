/*
 * Response item that holds only a card holder id under the JSON key CardHolderId; Gson ignores any
 * other keys in the item.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSBuildingDetailsNetworkData {

    @SerializedName("CardHolderId")
    private String cardHolderId;

    public String getCardHolderId() {
        return cardHolderId;
    }

    public void setCardHolderId(String cardHolderId) {
        this.cardHolderId = cardHolderId;
    }
}
