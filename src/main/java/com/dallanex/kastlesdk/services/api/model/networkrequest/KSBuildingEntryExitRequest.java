/*
 * Request body for a building entry or exit event. It bundles the card and cardholder details as
 * nested objects with the cardholder ID, device time, app and OS versions, beacon major and minor
 * numbers, signal strength, lockout code, sequence number and time zone offset. Gson writes each
 * one under the key named in its annotation.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardholderDetailsNetworkData;

public class KSBuildingEntryExitRequest {
    /**
     * The nested card and cardholder objects are written as nested JSON objects, and a default
     * Gson omits them while they are null.
     */
    @SerializedName("CardDetails")
    private KSCardDetailsNetworkData mCardDetails = null;

    @SerializedName("CardholderDetails")
    private KSCardholderDetailsNetworkData mCardHolderDetails = null;

    /**
     * The cardholder ID is an int here, so it is sent as a number and as 0 when unset.
     */
    @SerializedName("CardholderID")
    private int mCardHolderId;

    @SerializedName("DeviceTime")
    private String mDeviceTime;

    @SerializedName("AppVersion")
    private String mAppVersion;

    @SerializedName("Major")
    private int mMajor;

    @SerializedName("Minor")
    private int mMinor;

    /**
     * The JSON key is Rssi, while the accessors use RSSI.
     */
    @SerializedName("Rssi")
    private int mRSSI;

    @SerializedName("PhoneModel")
    private String mPhoneModel;

    @SerializedName("OSVersion")
    private String mOSVersion;

    /**
     * Declared as Object, so Gson serializes whatever runtime type the caller assigns, and omits
     * it while it is null.
     */
    @SerializedName("EntryLockoutCode")
    private Object mEntryLockoutCode;

    @SerializedName("SequenceNumber")
    private int mSequenceNumber;

    /**
     * A long with accessors named getmTimezoneOffset and setmTimezoneOffset, unlike the other
     * accessors. It is sent as 0 when never set.
     */
    @SerializedName("TimezoneOffset")
    private long mTimezoneOffset;

    public int getMajor() {
        return mMajor;
    }

    public void setMajor(int mMajor) {
        this.mMajor = mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public void setMinor(int mMinor) {
        this.mMinor = mMinor;
    }

    public int getRSSI() {
        return mRSSI;
    }

    public void setRSSI(int mRSSI) {
        this.mRSSI = mRSSI;
    }

    public KSCardholderDetailsNetworkData getCardHolderDetails() {
        return mCardHolderDetails;
    }

    public void setCardHolderDetails(KSCardholderDetailsNetworkData mCardHolderDetails) {
        this.mCardHolderDetails = mCardHolderDetails;
    }

    public KSCardDetailsNetworkData getCardDetails() {
        return mCardDetails;
    }

    public void setCardDetails(KSCardDetailsNetworkData mCardDetails) {
        this.mCardDetails = mCardDetails;
    }

    public int getCardHolderId() {
        return mCardHolderId;
    }

    public void setCardHolderId(int mCardHolderId) {
        this.mCardHolderId = mCardHolderId;
    }

    public int getSequenceNumber() {
        return mSequenceNumber;
    }

    public void setSequenceNumber(int mSequenceNumber) {
        this.mSequenceNumber = mSequenceNumber;
    }

    public Object getEntryLockoutCode() {
        return mEntryLockoutCode;
    }

    public void setEntryLockoutCode(Object mEntryLockoutCode) {
        this.mEntryLockoutCode = mEntryLockoutCode;
    }

    public long getmTimezoneOffset() {
        return mTimezoneOffset;
    }

    public void setmTimezoneOffset(long mTimezoneOffset) {
        this.mTimezoneOffset = mTimezoneOffset;
    }

    public String getDeviceTime() {
        return mDeviceTime;
    }

    public void setDeviceTime(String mDeviceTime) {
        this.mDeviceTime = mDeviceTime;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public void setAppVersion(String mAppVersion) {
        this.mAppVersion = mAppVersion;
    }

    public String getPhoneModel() {
        return mPhoneModel;
    }

    public void setPhoneModel(String mPhoneModel) {
        this.mPhoneModel = mPhoneModel;
    }

    public String getOSVersion() {
        return mOSVersion;
    }

    public void setOSVersion(String mOSVersion) {
        this.mOSVersion = mOSVersion;
    }
}
