/*
 * Request body for an Allegion monitor report. Construction fills the device time, session ID,
 * cardholder ID and card external number from the clock and stored preferences. The caller then
 * sets action, status and message, and any setter can overwrite a prefilled value before Gson
 * writes the object under the keys below.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * POJO to create Monitor request data class
 */
public class KSAllegionMonitorRequest {
    /**
     * The fields are public as well as having accessors, so code can assign them directly and skip
     * the setters.
     */
    @SerializedName("DeviceTime")
    public String deviceTime;

    @SerializedName("Action")
    public String action;

    @SerializedName("Status")
    public String status;

    @SerializedName("Message")
    public String message;

    @SerializedName("SessionId")
    public String sessionId;

    @SerializedName("CardExternalNumber")
    public String cardExternalNumber;

    @SerializedName("CardHolderId")
    public String cardHolderId;

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Reads the preferences at construction time, so a request built before the preferences change
     * keeps the older values.
     */
    public KSAllegionMonitorRequest() {
        KSBLEServiceDataModel bleServiceDataModel = KSBLEServiceDataModel.getInstance();
        bleServiceDataModel.getAllegionCardDetails();
        // The pattern gives a 24-hour time to the second with no zone field, so the string itself
        // carries no offset.
        deviceTime = Utils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        // The session ID is the stored virtual card value, not a newly generated identifier.
        sessionId = KSAppPreference.getVirtualCard();
        cardHolderId = KSAppPreference.getPrimaryUserCardHolderId();
        cardExternalNumber = KSAppPreference.getExternalNumber();
    }

    public String getStatus() {
        return status;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setCardExternalNumber(String cardExternalNumber) {
        this.cardExternalNumber = cardExternalNumber;
    }

    public String getCardExternalNumber() {
        return cardExternalNumber;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCardHolderId(String cardHolderId) {
        this.cardHolderId = cardHolderId;
    }

    public String getCardHolderId() {
        return cardHolderId;
    }
}
