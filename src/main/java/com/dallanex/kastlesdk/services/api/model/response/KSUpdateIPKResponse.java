/*
 * Adds the nested data object to KSServiceResponse; getData is null when the key is missing, so
 * check it before reading its list.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSUpdateIPKResponse extends KSServiceResponse {

    private KSUpdateIPKData data;

    public KSUpdateIPKData getData() {
        return data;
    }

    public void setData(KSUpdateIPKData data) {
        this.data = data;
    }
}
