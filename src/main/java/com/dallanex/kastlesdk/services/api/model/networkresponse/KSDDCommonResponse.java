/*
 * Generic response shape with a success flag, a message and a data payload kept as a raw string,
 * so any structure inside Data must be parsed separately.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSDDCommonResponse {

    /**
     * IsSuccess is a Boolean, so it is null when the key is absent, and unboxing it without a null
     * check would throw.
     */
    @SerializedName("IsSuccess")
    private Boolean isSuccess;

    @SerializedName("Message")
    private String message;

    @SerializedName("Data")
    private String data;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
