/*
 * Holds the data object of the update-IPK reply, with the CardHoldersList array parsed into
 * KSCardholderDetailsNetworkData entries. The list is null when the key is absent and empty when
 * the array is empty.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSUpdateIPKNetworkData {

    @SerializedName("CardHoldersList")
    private List<KSCardholderDetailsNetworkData> cardHolderList;

    public List<KSCardholderDetailsNetworkData> getCardHolderList() {
        return cardHolderList;
    }

    public void setCardHolderList(List<KSCardholderDetailsNetworkData> cardHolderList) {
        this.cardHolderList = cardHolderList;
    }
}
