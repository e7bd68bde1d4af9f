/*
 * Reports whether a tour acknowledgement succeeded and the reader serial number it concerned,
 * alongside the KSServiceResponse fields.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import androidx.annotation.Keep;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

@Keep
public class KSAllegionTourAcknowledgeResponse extends KSServiceResponse {

    /**
     * A primitive boolean, so it reads false until setSuccess(true) is called; an unset result
     * therefore looks the same as a failure.
     */
    private boolean isSuccess;
    private String readerSerialNumber;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getReaderSerialNumber() {
        return readerSerialNumber;
    }

    public void setReaderSerialNumber(String readerSerialNumber) {
        this.readerSerialNumber = readerSerialNumber;
    }
}
