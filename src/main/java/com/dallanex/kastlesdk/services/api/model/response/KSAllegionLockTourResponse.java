/*
 * A @Deprecated response wrapper that adds one lock tour payload to the fields of
 * KSServiceResponse.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import androidx.annotation.Keep;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAllegionLockTourResponseData;

@Deprecated
@Keep
public class KSAllegionLockTourResponse extends KSServiceResponse {

    /**
     * Null until setData is called; getData returns the same reference unchanged.
     */
    private KSAllegionLockTourResponseData mData;

    public KSAllegionLockTourResponseData getData() {
        return mData;
    }

    public void setData(KSAllegionLockTourResponseData data) {
        mData = data;
    }
}
