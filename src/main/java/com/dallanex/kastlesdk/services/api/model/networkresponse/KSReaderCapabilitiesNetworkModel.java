/*
 * Describes a reader model's capabilities as parsed from JSON: model ID and description, a
 * capabilities integer, a comms type and a platform ID. It also holds a reader ID and a card
 * holder ID that have no serialized name.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSReaderCapabilitiesNetworkModel {

    @SerializedName("ReaderModelId")
    @Expose
    private int readerModelId;

    @SerializedName("ReaderModelDesc")
    @Expose
    private String readerModelDesc;

    /**
     * Capabilities is held as a raw int, and this class does not interpret it.
     */
    @SerializedName("Capabilities")
    @Expose
    private int capabilities;

    @SerializedName("CommsType")
    @Expose
    private int commsType;

    @Expose
    private Integer readerId;

    @Expose
    private String cardholderId;

    /**
     * The primitive int fields default to 0 when their keys are absent, while readerId is a boxed
     * Integer and stays null.
     */
    @SerializedName("ReaderPlatformId")
    @Expose
    private int readerPlatformId;

    public int getReaderModelId() {
        return readerModelId;
    }

    public void setReaderModelId(int readerModelId) {
        this.readerModelId = readerModelId;
    }

    public String getReaderModelDesc() {
        return readerModelDesc;
    }

    public void setReaderModelDesc(String readerModelDesc) {
        this.readerModelDesc = readerModelDesc;
    }

    public int getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(int capabilities) {
        this.capabilities = capabilities;
    }

    public int getCommsType() {
        return commsType;
    }

    public void setCommsType(int commsType) {
        this.commsType = commsType;
    }

    public Integer getReaderId() {
        return readerId;
    }

    public void setReaderId(Integer readerId) {
        this.readerId = readerId;
    }

    public String getCardholderId() {
        return cardholderId;
    }

    public void setCardholderId(String cardholderId) {
        this.cardholderId = cardholderId;
    }

    public int getReaderPlatformId() {
        return readerPlatformId;
    }

    public void setReaderPlatformId(int readerPlatformId) {
        this.readerPlatformId = readerPlatformId;
    }
}
