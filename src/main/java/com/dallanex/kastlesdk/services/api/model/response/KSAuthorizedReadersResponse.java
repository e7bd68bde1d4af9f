/*
 * A response wrapper that adds one KSAuthorizedReadersNetworkData payload to the KSServiceResponse
 * fields.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import androidx.annotation.Keep;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAuthorizedReadersNetworkData;

@Keep
public class KSAuthorizedReadersResponse extends KSServiceResponse {

    /**
     * Null until setData is called, so callers should check getData before reading from it.
     */
    private KSAuthorizedReadersNetworkData data;

    public KSAuthorizedReadersNetworkData getData() {
        return data;
    }

    public void setData(KSAuthorizedReadersNetworkData data) {
        this.data = data;
    }
}
