/*
 * Adds a KSUpdateVirtualCredentialsData under data to KSServiceResponse; it is null when absent,
 * so reaching the card list takes two null checks.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSUpdateVirtualCredentialsResponse extends KSServiceResponse {

    private KSUpdateVirtualCredentialsData data;

    public KSUpdateVirtualCredentialsData getData() {
        return data;
    }

    public void setData(KSUpdateVirtualCredentialsData data) {
        this.data = data;
    }
}
