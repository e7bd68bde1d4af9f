/*
 * Extends the base BLE device with plain mutable fields for four flags, a transmit power, a
 * service UUID and a cardinal marker. Each getter returns exactly what its setter last stored, so
 * all state comes from whoever fills in the object.
 */
package com.dallanex.kastlesdk.ble.dallanex.model;

import com.dallanex.kastlesdk.ble.model.KSBLEDevice;

import java.util.UUID;

/**
 * A scanned Dallanex reader. It passes "DALLANEX" to the base device. The setters store values without
 * checks. Until set, the flags are false, the numbers are 0 and the service UUID is null.
 */
public class KSBLEDallanexDevice extends KSBLEDevice {

    /**
     * Kept as an int rather than a boolean, so it holds any value passed in. No bit layout is
     * applied here.
     */
    private int mDallanexFlag;
    private boolean mDPSFlag;
    private boolean mREXFlag;
    private boolean mEPackFlag;
    /**
     * Stored as given, with no range check or unit conversion.
     */
    private int mTxPower;
    private UUID mServiceUUID;
    private boolean mIsCardinalDevice;

    public KSBLEDallanexDevice() {
        super("DALLANEX");
    }

    public int getDallanexFlag() {
        return mDallanexFlag;
    }

    public void setDallanexFlag(int dallanexFlag) {
        mDallanexFlag = dallanexFlag;
    }

    public boolean isDpsFlag() {
        return mDPSFlag;
    }

    public void setDpsFlag(boolean dpsFlag) {
        mDPSFlag = dpsFlag;
    }

    public boolean isRexFlag() {
        return mREXFlag;
    }

    public void setRexFlag(boolean rexFlag) {
        mREXFlag = rexFlag;
    }

    public boolean isEPackFlag() {
        return mEPackFlag;
    }

    public void setEPackFlag(boolean ePackFlag) {
        mEPackFlag = ePackFlag;
    }

    public int getTxPower() {
        return mTxPower;
    }

    public void setTxPower(int txPower) {
        mTxPower = txPower;
    }

    public UUID getServiceUUID() {
        return mServiceUUID;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is what makes the
     * assignment reach the field. Without it the field would stay unchanged.
     */
    public void setServiceUUID(UUID mServiceUUID) {
        this.mServiceUUID = mServiceUUID;
    }

    public boolean isCardinalDevice() {
        return mIsCardinalDevice;
    }

    public void setIsCardinalDevice(boolean isCardinalDevice) {
        this.mIsCardinalDevice = isCardinalDevice;
    }
}
