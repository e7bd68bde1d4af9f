/*
 * Typed Object, so Gson fills data with whatever the JSON holds: a map, a list, a string, a
 * boolean, or a number read as Double.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSRemoteUnlockResponse extends KSServiceResponse {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
