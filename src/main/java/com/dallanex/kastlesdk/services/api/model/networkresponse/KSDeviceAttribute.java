/*
 * Holds one device attribute as an ID and value pair, plus a local id and a card holder link that
 * Gson also maps.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSDeviceAttribute {

    /**
     * With no annotation, Gson uses the field name itself as the key under default naming, so this
     * reads "id" and the next field reads "cardholderID".
     */
    private int id;

    private String cardholderID;

    @SerializedName("AttributeValue")
    private String AttributeValue;

    /**
     * This is a primitive int, so a missing AttributeID key leaves 0, not null.
     */
    @SerializedName("AttributeID")
    private int AttributeID;

    public String getAttributeValue() {
        return AttributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.AttributeValue = attributeValue;
    }

    public int getAttributeID() {
        return AttributeID;
    }

    public void setAttributeID(int attributeID) {
        this.AttributeID = attributeID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }
}
