/*
 * Request body acknowledging an Allegion lock tour, sending the installation ID, lock serial and a
 * configuration-done value.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

/**
 * POJO to create Tour Acknowledgment request data class
 */
public class KSAllegionLockTourAcknowledgmentRequest {
    @SerializedName("InstId")
    private int InstId;

    @SerializedName("LockSerialNumber")
    private String LockSerialNumber;

    /**
     * A String rather than a boolean, so the JSON carries exactly the text the caller sets under a
     * lowercase key.
     */
    @SerializedName("isConfigurationDone")
    private String isConfigurationDone;

    public int getInstId() {
        return InstId;
    }

    public void setInstId(int instId) {
        InstId = instId;
    }

    /**
     * These accessors are named SerialNumber, but they read and write the LockSerialNumber field
     * and its JSON key.
     */
    public String getSerialNumber() {
        return LockSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        LockSerialNumber = serialNumber;
    }

    public String getIsConfigurationDone() {
        return isConfigurationDone;
    }

    public void setIsConfigurationDone(String isConfigurationDone) {
        this.isConfigurationDone = isConfigurationDone;
    }
}
