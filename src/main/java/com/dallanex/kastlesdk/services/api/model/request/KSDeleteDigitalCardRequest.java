/*
 * Holds a list of card id strings; the list is stored and returned as given, not copied.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import java.util.List;

public class KSDeleteDigitalCardRequest {

    private List<String> cardIds;

    public List<String> getCardIds() {
        return cardIds;
    }

    public void setCardIds(List<String> cardIds) {
        this.cardIds = cardIds;
    }
}
