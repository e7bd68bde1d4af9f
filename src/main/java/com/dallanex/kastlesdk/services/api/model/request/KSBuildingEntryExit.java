/*
 * Bundles the data for one building entry or exit event: ints named major, minor and RSSI,
 * cardholder and card details borrowed from network response types, a cardholder id, a sequence
 * number, an untyped lockout code, a device time string and a time offset. It has no Gson
 * annotations, so with default settings it would serialize under the field names with their m
 * prefix. Every field is a plain value set through its setter; nothing is checked or derived.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardholderDetailsNetworkData;

public class KSBuildingEntryExit {

    private int mMajor;
    private int mMinor;
    private int mRSSI;
    /**
     * Stores the reference it is given, so later changes to that object made elsewhere are visible
     * here too.
     */
    private KSCardholderDetailsNetworkData mCardHolderDetails;
    private KSCardDetailsNetworkData mCardDetails;
    private int mCardHolderId;
    private int mSequenceNumber;
    /**
     * Typed as Object, so any value may be stored, and a caller reading it must check or cast its
     * type.
     */
    private Object mEntryLockoutCode;
    private String mDeviceTime;
    /**
     * A long held apart from mDeviceTime; nothing in this class applies the offset to that string.
     */
    private long mTimeOffset;

    public int getMajor() {
        return mMajor;
    }

    public void setMajor(int major) {
        this.mMajor = major;
    }

    public int getMinor() {
        return mMinor;
    }

    public void setMinor(int minor) {
        this.mMinor = minor;
    }

    public int getRSSI() {
        return mRSSI;
    }

    public void setRSSI(int RSSI) {
        this.mRSSI = RSSI;
    }

    public KSCardholderDetailsNetworkData getCardHolderDetails() {
        return mCardHolderDetails;
    }

    public void setCardHolderDetails(KSCardholderDetailsNetworkData cardHolderDetails) {
        this.mCardHolderDetails = cardHolderDetails;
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

    public void setCardHolderId(int cardHolderId) {
        this.mCardHolderId = cardHolderId;
    }

    public int getSequenceNumber() {
        return mSequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.mSequenceNumber = sequenceNumber;
    }

    public Object getEntryLockoutCode() {
        return mEntryLockoutCode;
    }

    public void setEntryLockoutCode(Object entryLockoutCode) {
        this.mEntryLockoutCode = entryLockoutCode;
    }

    public String getDeviceTime() {
        return mDeviceTime;
    }

    public void setDeviceTime(String mDeviceTime) {
        this.mDeviceTime = mDeviceTime;
    }

    public long getTimeOffset() {
        return mTimeOffset;
    }

    public void setTimeOffset(long mTimeOffset) {
        this.mTimeOffset = mTimeOffset;
    }
}
