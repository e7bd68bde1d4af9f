/*
 * Holds the status fields that the response classes beside it inherit: a success flag, a message,
 * a token status and an error code, all mapped by Gson from the top level of the JSON body.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSBaseNetworkResponse {

    /**
     * A primitive boolean, so a body without "IsSuccess" reads as false.
     */
    @SerializedName("IsSuccess")
    private boolean IsSuccess;

    @SerializedName("Message")
    private String mMessage;

    @SerializedName("TokenStatus")
    private String mTokenStatus;

    /**
     * A boxed Integer, where null means the reply carried no "ErrorCode".
     */
    @SerializedName("ErrorCode")
    private Integer mErrorCode;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getTokenStatus() {
        return mTokenStatus;
    }

    public void setTokenStatus(String mTokenStatus) {
        this.mTokenStatus = mTokenStatus;
    }

    public Integer getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.mErrorCode = errorCode;
    }
}
