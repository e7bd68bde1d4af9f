/*
 * Service response whose payload is the readers data object that wraps the reader list.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSReadersResponse extends KSServiceResponse {

    private KSReadersData data;

    public KSReadersData getData() {
        return data;
    }

    public void setData(KSReadersData data) {
        this.data = data;
    }
}
