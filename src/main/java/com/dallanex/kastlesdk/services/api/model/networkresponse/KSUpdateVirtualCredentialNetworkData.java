/*
 * Holds the CardDetailsList array returned after a virtual-credential update. The null initializer
 * is what callers see when the key is missing, while an empty JSON array yields an empty list.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSUpdateVirtualCredentialNetworkData {

    @Expose
    @SerializedName("CardDetailsList")
    private List<KSCardDetailsNetworkData> cardDetailsList = null;

    public List<KSCardDetailsNetworkData> getCardDetailsList() {
        return cardDetailsList;
    }

    public void setCardDetailsList(List<KSCardDetailsNetworkData> cardDetailsList) {
        this.cardDetailsList = cardDetailsList;
    }
}
