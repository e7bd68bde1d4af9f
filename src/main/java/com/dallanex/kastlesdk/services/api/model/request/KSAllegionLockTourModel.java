/*
 * Groups the values for one lock operation: a lock serial number, a reader id, a device identifier
 * and the residential reader ids held as one String rather than a list. It has no Gson
 * annotations, so with default Gson settings the JSON keys would be the field names as written, m
 * prefix included.
 */
package com.dallanex.kastlesdk.services.api.model.request;

public class KSAllegionLockTourModel {

    private String mLockSerialNumber;
    private Integer mReaderId;
    private String mDeviceUniqueId;
    private String mResidentialReaderIds;

    public String getResidentialReaderIds() {
        return mResidentialReaderIds;
    }

    public void setResidentialReaderIds(String mResidentialReaderIds) {
        this.mResidentialReaderIds = mResidentialReaderIds;
    }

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
}
