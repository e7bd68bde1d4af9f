/*
 * Adds a list of KSAddedKeysUserData entries to the fields inherited from KSServiceResponse.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import androidx.annotation.Keep;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

import java.util.List;

@Keep
public class KSAddedKeysUserResponse extends KSServiceResponse {

    /**
     * Null until setAddedKeysList is called. The getter returns the stored reference itself, so
     * callers share that list.
     */
    private List<KSAddedKeysUserData> addedKeysList;

    public List<KSAddedKeysUserData> getAddedKeysList() {
        return addedKeysList;
    }

    public void setAddedKeysList(List<KSAddedKeysUserData> addedKeysList) {
        this.addedKeysList = addedKeysList;
    }
}
