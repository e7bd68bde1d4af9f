/*
 * Service response wrapping the registration user data, which getData returns exactly as setData
 * stored it.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSRegisterUserResponse extends KSServiceResponse {

    private KSRegisterUserData mData;

    public KSRegisterUserData getData() {
        return mData;
    }

    public void setData(KSRegisterUserData mData) {
        this.mData = mData;
    }
}
