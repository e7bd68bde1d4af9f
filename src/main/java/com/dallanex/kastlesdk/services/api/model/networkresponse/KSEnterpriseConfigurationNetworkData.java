/*
 * One enterprise configuration property of a card holder, read from the response. The property id
 * says which setting it is, and the value is always kept as a string whatever the setting's type.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSEnterpriseConfigurationNetworkData {

    @SerializedName("CardholderID")
    private String cardholderID;

    /**
     * PropertyId is a primitive int, so a response without this key reads as 0 instead of null.
     */
    @SerializedName("PropertyId")
    private int propertyId;

    @SerializedName("PropertyValue")
    private String propertyValue;

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
