/*
 * Request body for an Allegion key call, naming the installation, lock serial, reader number and a
 * counter increment as JSON fields.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSAllegionKeyRequest {
    @SerializedName("InstId")
    private int InstId;

    @SerializedName("SerialNumber")
    private String SerialNumber;

    @SerializedName("ReaderNumber")
    private String ReaderNumber;

    /**
     * The int fields default to 0, so with a default Gson they are written as 0 when never set.
     * Null strings, by contrast, are left out of the JSON.
     */
    @SerializedName("CounterIncrement")
    private int CounterIncrement;

    public int getInstId() {
        return InstId;
    }

    public void setInstId(int instId) {
        InstId = instId;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getReaderNumber() {
        return ReaderNumber;
    }

    public void setReaderNumber(String readerNumber) {
        ReaderNumber = readerNumber;
    }

    public int getCounterIncrement() {
        return CounterIncrement;
    }

    public void setCounterIncrement(int counterIncrement) {
        CounterIncrement = counterIncrement;
    }
}
