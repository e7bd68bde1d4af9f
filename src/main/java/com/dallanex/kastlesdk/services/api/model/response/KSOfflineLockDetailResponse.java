/*
 * Service response holding the offline lock network data as a single reference. It is read through
 * getData and replaced through setData, with no validation or copying.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSOfflineLockNetworkData;

public class KSOfflineLockDetailResponse extends KSServiceResponse {

    private KSOfflineLockNetworkData mData;

    public KSOfflineLockNetworkData getData() {
        return mData;
    }

    public void setData(KSOfflineLockNetworkData mData) {
        this.mData = mData;
    }
}
