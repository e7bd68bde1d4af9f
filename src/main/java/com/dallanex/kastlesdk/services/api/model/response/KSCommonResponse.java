/*
 * Adds one data string to KSServiceResponse; a number or boolean under that key is read as its
 * text.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSCommonResponse extends KSServiceResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
