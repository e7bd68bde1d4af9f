/*
 * Wraps the list of KSCardholderDetailsNetworkData that KSUpdateIPKResponse carries under data;
 * Gson reads it from the key cardHolderData.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardholderDetailsNetworkData;
import java.util.List;

public class KSUpdateIPKData {

    private List<KSCardholderDetailsNetworkData> cardHolderData;

    public List<KSCardholderDetailsNetworkData> getCardHolderData() {
        return cardHolderData;
    }

    public void setCardHolderData(List<KSCardholderDetailsNetworkData> cardHolderData) {
        this.cardHolderData = cardHolderData;
    }
}
