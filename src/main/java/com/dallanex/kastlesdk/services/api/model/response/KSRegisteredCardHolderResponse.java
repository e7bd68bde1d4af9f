/*
 * Service response carrying a list of registered card holders. The list is held by reference, so
 * later changes to it are visible through the getter.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

import java.util.List;

public class KSRegisteredCardHolderResponse extends KSServiceResponse {
    private List<KSRegisteredCardHolder> cardHolderList;

    public List<KSRegisteredCardHolder> getCardHolderList() {
        return cardHolderList;
    }

    public void setCardHolderList(List<KSRegisteredCardHolder> cardHolderList) {
        this.cardHolderList = cardHolderList;
    }
}
