/*
 * Holds three lists of string identifiers and a device manufacturer string for a JSON body, each
 * under the key in its @SerializedName. None of the fields carries @Expose, so a Gson instance set
 * to write only exposed fields would send an empty object.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSDeleteNFCCardNetworkRequest {

    /**
     * Each list goes out as a JSON array of strings. Under Gson's defaults a null list is left
     * out, while an empty list is sent as [].
     */
    @SerializedName("CardId")
    private List<String> cardId;
    @SerializedName("ReferenceIdentifiersDeletedCardDetails")
    private List<String> referenceIdentifiersDeletedCardDetails;
    @SerializedName("ProvisioningCredentialIdentifiersDeletedCardDetails")
    private List<String> provisioningCredentialIdentifiersDeletedCardDetails;
    @SerializedName("DeviceManufacturer")
    private String deviceManufacturer;

    public List<String> getReferenceIdentifiersDeletedCardDetails() {
        return referenceIdentifiersDeletedCardDetails;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public List<String> getCardId() {
        return cardId;
    }

    public List<String> getProvisioningCredentialIdentifiersDeletedCardDetails() {
        return provisioningCredentialIdentifiersDeletedCardDetails;
    }

    public void setReferenceIdentifiersDeletedCardDetails(List<String> referenceIdentifiersDeletedCardDetails) {
        this.referenceIdentifiersDeletedCardDetails = referenceIdentifiersDeletedCardDetails;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setCardId(List<String> cardId) {
        this.cardId = cardId;
    }

    public void setProvisioningCredentialIdentifiersDeletedCardDetails(List<String> provisioningCredentialIdentifiersDeletedCardDetails) {
        this.provisioningCredentialIdentifiersDeletedCardDetails = provisioningCredentialIdentifiersDeletedCardDetails;
    }

}
