/*
 * Adds a KSZoneData under data to KSServiceResponse; the data is null when the key is missing.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSZoneDataResponse extends KSServiceResponse {

    private KSZoneData data;

    public KSZoneData getData() {
        return data;
    }

    public void setData(KSZoneData data) {
        this.data = data;
    }
}
