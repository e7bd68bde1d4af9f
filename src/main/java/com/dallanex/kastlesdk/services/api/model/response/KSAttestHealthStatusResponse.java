/*
 * Adds a success flag and a message to KSServiceResponse; with no @SerializedName, Gson matches
 * the JSON keys success and successMessage to the field names.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSAttestHealthStatusResponse extends KSServiceResponse {

    /**
     * Primitive boolean, so a missing key leaves it false.
     */
    private boolean success;

    private String successMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }
}
