/*
 * A response wrapper that carries one tour credentials payload along with the fields of
 * KSServiceResponse.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import androidx.annotation.Keep;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

@Keep
public class KSAllegionTourCredentialResponse extends KSServiceResponse {

    /**
     * Null until setData is called.
     */
    private KSAllegionTourCredentialsData Data;

    public KSAllegionTourCredentialsData getData() {
        return Data;
    }

    public void setData(KSAllegionTourCredentialsData data) {
        Data = data;
    }
}
