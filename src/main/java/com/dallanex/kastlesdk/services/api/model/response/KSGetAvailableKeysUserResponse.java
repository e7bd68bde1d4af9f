/*
 * Service response holding a list of available keys. The list is stored and returned by reference,
 * so a change made through either side is seen by both.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

import java.util.List;

public class KSGetAvailableKeysUserResponse extends KSServiceResponse {

    private List<KSAvailableKeys> availableKeys;

    public List<KSAvailableKeys> getAvailableKeys() {
        return availableKeys;
    }

    public void setAvailableKeys(List<KSAvailableKeys> availableKeys) {
        this.availableKeys = availableKeys;
    }
}
