/*
 * Holds the details of one NFC card parsed from JSON. There are only getters, because Gson sets
 * the private fields by reflection.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSNFCCardData {


    /**
     * The ints default to 0 when their keys are missing, so 0 cannot be told apart from an absent
     * value.
     */
    @SerializedName("CardFormatId")
    private int cardFormatId;

    @SerializedName("CardNumber")
    private int cardNumber;

    @SerializedName("CardHolderGUID")
    private String cardHolderGUID;

    @SerializedName("CardHolderId")
    private int cardHolderId;

    @SerializedName("CardGUID")
    private String cardGUID;


    public int getCardFormatId() {
        return cardFormatId;
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public String getCardHolderGUID() {
        return cardHolderGUID;
    }

    public int getCardHolderId() {
        return cardHolderId;
    }

    public String getCardGUID() {
        return cardGUID;
    }
}
