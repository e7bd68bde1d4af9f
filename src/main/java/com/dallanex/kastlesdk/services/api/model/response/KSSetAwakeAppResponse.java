/*
 * Service response whose payload is a single string, kept in mdata and exposed through getData and
 * setData.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSSetAwakeAppResponse extends KSServiceResponse {


    private String mdata;

    public String getData() {
        return mdata;
    }

    public void setData(String data) {
        this.mdata = data;
    }

}
