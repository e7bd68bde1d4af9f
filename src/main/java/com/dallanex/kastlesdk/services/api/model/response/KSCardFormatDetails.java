/*
 * Wraps one int card format id; a missing value reads as 0.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSCardFormatDetails {

    private int cardFormatId;

    public int getCardFormatId() {
        return cardFormatId;
    }

    public void setCardFormatId(int cardFormatId) {
        this.cardFormatId = cardFormatId;
    }
}
