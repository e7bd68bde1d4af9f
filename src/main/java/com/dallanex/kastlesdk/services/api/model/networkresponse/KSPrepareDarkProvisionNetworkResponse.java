/*
 * Prepare-dark-provision response that declares its own status fields instead of extending
 * KSBaseNetworkResponse. With no annotations, Gson's default naming reads each key exactly as its
 * field name is spelled, for example "IsSuccess" and "ErrorCode".
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSPrepareDarkProvisionNetworkResponse extends KSServiceResponse {

    private KSPrepareDarkProvisionNetworkData Data;

    /**
     * These are primitives, so a missing IsSuccess key reads as false and a missing ErrorCode key
     * reads as 0.
     */
    private boolean IsSuccess;

    private String Message;

    private String TokenStatus;

    private int ErrorCode;

    public void setData(KSPrepareDarkProvisionNetworkData data){
        this.Data = data;
    }

    public KSPrepareDarkProvisionNetworkData getData(){
        return this.Data;
    }

    public void setIsSuccess(boolean isSuccess){
        this.IsSuccess = isSuccess;
    }

    public boolean isSuccess(){
        return this.IsSuccess;
    }

    public void setMessage(String message){
        this.Message = message;
    }

    public String getMessage(){
        return this.Message;
    }

    public void setTokenStatus(String tokenStatus){
        this.TokenStatus = tokenStatus;
    }

    public String getTokenStatus(){
        return this.TokenStatus;
    }

    public void setErrorCode(int errorCode){
        this.ErrorCode = errorCode;
    }

    public int getErrorCode(){
        return this.ErrorCode;
    }
}
