/*
 * Adds a success message string to the fields of KSServiceResponse.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import androidx.annotation.Keep;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

@Keep
public class KSAuthorizedUserResponse extends KSServiceResponse {

    /**
     * Null until setSuccessMessage is called.
     */
    private String mSuccessMessage;

    public String getSuccessMessage() {
        return mSuccessMessage;
    }

    public void setSuccessMessage(String successMessage) {
        mSuccessMessage = successMessage;
    }
}
