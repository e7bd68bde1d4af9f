/*
 * Carries a KSValidateUserData under data on top of KSServiceResponse; the data is null when the
 * key is absent.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSValidateUserResponse extends KSServiceResponse {

    private KSValidateUserData data;

    public KSValidateUserData getData() {
        return data;
    }

    public void setData(KSValidateUserData data) {
        this.data = data;
    }
}
