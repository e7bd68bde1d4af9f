/*
 * Represents one user preference entry for Gson: a cardholder id string, a numeric id, a name, an
 * int value and an int operation type, each bound to a fixed JSON key. ID, Value and OperationType
 * are plain ints, so a missing key reads as 0.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.SerializedName;

public class KSUserPreferences {

    /**
     * The field is CardholderID but the JSON key is CardHolderId, differing in the case of the h
     * and the final d.
     */
    @SerializedName("CardHolderId")
    private String CardholderID;
    @SerializedName("ID")
    private int ID;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Value")
    private int Value;

    @SerializedName("OperationType")
    private int OperationType;

    public int getId() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public int getValue() {
        return Value;
    }

    public int getOperationType() {
        return OperationType;
    }

    public void setId(int ID) {
        this.ID = ID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setValue(int Value) {
        this.Value = Value;
    }

    public void setOperationType(int OperationType) {
        this.OperationType = OperationType;
    }

    public String getCardholderID() {
        return CardholderID;
    }

    public void setCardholderID(String CardholderID) {
        this.CardholderID = CardholderID;
    }
}
