/*
 * A response wrapper that pairs the KSServiceResponse fields with a single key payload.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import androidx.annotation.Keep;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAllegionKeyResponseData;

@Keep
public class KSAllegionkeyResponse extends KSServiceResponse {

    /**
     * Null until setData is called; getData returns the same reference.
     */
    private KSAllegionKeyResponseData mData;

    public KSAllegionKeyResponseData getData() {
        return mData;
    }

    public void setData(KSAllegionKeyResponseData data) {
        mData = data;
    }
}
