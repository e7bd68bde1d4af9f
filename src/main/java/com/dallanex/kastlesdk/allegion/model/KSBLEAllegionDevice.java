/*
 * Wraps an Allegion access-SDK device on the shared BLE device type, storing alongside it a serial
 * number, a reader number and a scan time. Identity depends only on the reader number, because
 * equals and hashCode both read it, so changing it after the device is placed in a hash-based
 * collection changes its hash.
 */
package com.dallanex.kastlesdk.allegion.model;

import com.allegion.accesssdk.interfaces.IAlAccessDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;

public class KSBLEAllegionDevice extends KSBLEDevice {

    private IAlAccessDevice mAlDevice;
    private String mSerialNumber;
    private String mReaderNumber;

    private long mAlDeviceScanTime;

    public KSBLEAllegionDevice() {
        super("ALLEGION");
    }

    public IAlAccessDevice getAlDevice() {
        return mAlDevice;
    }

    public void setAlDevice(IAlAccessDevice device) {
        mAlDevice = device;
    }

    @Override
    public String getSerialNumber() {
        return mSerialNumber;
    }

    /**
     * The serial number is stored apart from the reader number, so changing it does not affect
     * equals or hashCode.
     */
    @Override
    public void setSerialNumber(String readerNumber) {
        mSerialNumber = readerNumber;
    }

    public String getReaderNumber() {
        return mReaderNumber;
    }

    public void setReaderNumber(String openneckId) {
        mReaderNumber = openneckId;
    }

    public long getAlDeviceScanTime() {
        return mAlDeviceScanTime;
    }

    public void setAlDeviceScanTime(long ssResultScanTime) {
        mAlDeviceScanTime = ssResultScanTime;
    }

    /**
     * Devices are equal only when both reader numbers are non-null and not blank. Otherwise the
     * result is false, unless a device is compared with itself.
     */
    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject) {
            return true;
        }
        if (otherObject instanceof KSBLEAllegionDevice) {
            KSBLEAllegionDevice otherDevice = (KSBLEAllegionDevice) otherObject;
            // Trimming treats a reader number of only spaces as blank, so a value of "  " on
            // either side makes the result false.
            if ((this.getReaderNumber() != null) && (!this.getReaderNumber().trim().isEmpty()) && (otherDevice.getReaderNumber() != null) && (!otherDevice.getReaderNumber().trim().isEmpty())){
                return otherDevice.getReaderNumber().equals(this.getReaderNumber());
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Equal devices share a non-null reader number and so get the same hash, while a null
        // reader number falls back to the superclass hash.
        return getReaderNumber() != null ? getReaderNumber().hashCode() : super.hashCode();
    }

}
