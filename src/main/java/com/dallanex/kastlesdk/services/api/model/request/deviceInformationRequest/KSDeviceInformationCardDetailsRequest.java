/*
 * Carries the card identifiers for a device-information request and is nested as CardDetails
 * inside KSDeviceInformationRequest. Gson maps each field to the JSON key named in its
 * @SerializedName.
 */
package com.dallanex.kastlesdk.services.api.model.request.deviceInformationRequest;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Every value is a String, so a caller holding a numeric identifier must turn it into text before
 * setting it.
 */
@Keep
public class KSDeviceInformationCardDetailsRequest {

    @SerializedName("ExternalNumber")
    private String ExternalNumber;

    @SerializedName("CardID")
    private String CardID;

    @SerializedName("VirtualCard")
    private String VirtualCard;

    public String getExternalNumber() {
        return ExternalNumber;
    }

    public void setExternalNumber(String externalNumber) {
        ExternalNumber = externalNumber;
    }

    public String getCardID() {
        return CardID;
    }

    public void setCardID(String cardID) {
        CardID = cardID;
    }

    public String getVirtualCard() {
        return VirtualCard;
    }

    public void setVirtualCard(String virtualCard) {
        VirtualCard = virtualCard;
    }
}
