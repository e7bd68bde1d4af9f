/*
 * Request body for an Allegion lock tour, naming the lock serial, the reader, the device's unique
 * ID and the residential reader IDs. Each value is set through its own setter and written by Gson
 * under the keys below.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

/**
 * POJO to create Tour request data class
 */
public class KSAllegionLockTourRequest {

    @SerializedName("LockSerialNumber")
    private String mLockSerialNumber;

    /**
     * An Integer rather than an int, so an unset reader stays null and a default Gson leaves it
     * out instead of sending 0.
     */
    @SerializedName("ReaderId")
    private Integer mReaderId;

    @SerializedName("DeviceUniqueId")
    private String mDeviceUniqueId;

    /**
     * All residential reader IDs travel as one string, and the caller decides how several IDs are
     * joined in it.
     */
    @SerializedName("ResidentialReaderIds")
    private String mResidentialReaderIds;

    public String getLockSerialNumber() {
        return mLockSerialNumber;
    }

    public void setLockSerialNumber(String mLockSerialNumber) {
        this.mLockSerialNumber = mLockSerialNumber;
    }

    public Integer getReaderId() {
        return mReaderId;
    }

    public void setReaderId(Integer mReaderId) {
        this.mReaderId = mReaderId;
    }

    public String getDeviceUniqueId() {
        return mDeviceUniqueId;
    }

    public void setDeviceUniqueId(String mDeviceUniqueId) {
        this.mDeviceUniqueId = mDeviceUniqueId;
    }

    public String getResidentialReaderIds() {
        return mResidentialReaderIds;
    }

    public void setResidentialReaderIds(String mResidentialReaderIds) {
        this.mResidentialReaderIds = mResidentialReaderIds;
    }
}
