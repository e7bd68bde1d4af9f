/*
 * Carries a list of card format ids and a device time string as a JSON body, under the keys
 * CardFormatId and DeviceTime.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSCreateDigitalCardNetworkRequest {

    @SerializedName("CardFormatId")
    private List<Integer> cardFormatId;
    @SerializedName("DeviceTime")
    private String deviceTime;

    /**
     * Keeps the caller's list itself, so later changes to that list show up when the object is
     * serialized.
     */
    public void setCardFormatId(List<Integer> cardFormatId) {
        this.cardFormatId = cardFormatId;
    }

    public List<Integer> getCardFormatId() {
        return cardFormatId;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

}
