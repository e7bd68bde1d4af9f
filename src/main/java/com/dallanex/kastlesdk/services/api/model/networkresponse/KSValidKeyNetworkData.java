/*
 * Holds one valid-key entry: a cardholder id, a validity date string and a BLE key string taken
 * from JSON, plus an int id and an Integer reader id.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSValidKeyNetworkData {

    private int id;

    private Integer readerId;

    @Expose
    @SerializedName("cardHolderId")
    private String cardholderID;

    @Expose
    @SerializedName("ValidDate")
    private String validDate;

    @Expose
    @SerializedName("BleKey")
    private String bleKey;

    public String getBleKey() {
        return bleKey;
    }

    public void setBleKey(String bleKey) {
        this.bleKey = bleKey;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public Integer getReaderId() {
        return readerId;
    }

    public void setReaderId(Integer readerId) {
        this.readerId = readerId;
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

    public void setCardholderID(String mCardHolderId) {
        this.cardholderID = mCardHolderId;
    }
}
