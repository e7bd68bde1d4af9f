/*
 * Holds a lock serial, an owner id and a virtual card string for a JSON body.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSOfflineLockNetworkRequest {
    @SerializedName("LockSerial")
    private String LockSerial;

    /**
     * An int is sent as 0 when never set.
     */
    @SerializedName("LockOwnerInstId")
    private int LockOwnerInstId;

    @SerializedName("VirtualCard")
    private String VirtualCard;

    /**
     * The accessor names differ from the keys: getInstId and setInstId map to LockOwnerInstId, and
     * getSerialNumber and setSerialNumber map to LockSerial.
     */
    public int getInstId() {
        return LockOwnerInstId;
    }

    public void setInstId(int lockOwnerInstId) {
        LockOwnerInstId = lockOwnerInstId;
    }

    public String getSerialNumber() {
        return LockSerial;
    }

    public void setSerialNumber(String serialNumber) {
        LockSerial = serialNumber;
    }

    public String getVirtualCard() {
        return VirtualCard;
    }

    public void setVirtualCard(String virtualCard) {
        VirtualCard = virtualCard;
    }
}
