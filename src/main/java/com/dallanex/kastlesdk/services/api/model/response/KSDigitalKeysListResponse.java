/*
 * Service response subclass holding a list of digital keys. The field is package-private, so code
 * in the same package can read or replace it without the setter.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

import java.util.List;

public class KSDigitalKeysListResponse extends KSServiceResponse {

    List<KSDigitalKey> digitalKeyModelList;

    public List<KSDigitalKey> getDigitalKeyModelList() {
        return digitalKeyModelList;
    }

    public void setDigitalKeyModelList(List<KSDigitalKey> digitalKeyModelList) {
        this.digitalKeyModelList = digitalKeyModelList;
    }

}
