/*
 * Wraps the list of KSCardDetailsNetworkData held under data in
 * KSUpdateVirtualCredentialsResponse, read from the key cardDetailsList.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import java.util.List;

public class KSUpdateVirtualCredentialsData {

    private List<KSCardDetailsNetworkData> cardDetailsList;

    public List<KSCardDetailsNetworkData> getCardDetailsList() {
        return cardDetailsList;
    }

    public void setCardDetailsList(List<KSCardDetailsNetworkData> cardDetailsList) {
        this.cardDetailsList = cardDetailsList;
    }
}
