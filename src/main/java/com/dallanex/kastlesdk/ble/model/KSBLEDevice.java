/*
 * Holds what is known about one scanned Bluetooth LE device: the platform BluetoothDevice, its
 * address, signal strength, raw scan bytes, reader id and authorization data, plus scan timing and
 * a sighting counter. Callers fill an instance through setters and then sort or look it up. The
 * natural ordering sorts by signal strength, the nested comparator sorts by scan counter, and
 * equality and hashing both use the reader id.
 */
package com.dallanex.kastlesdk.ble.model;

import android.bluetooth.BluetoothDevice;

import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

import java.util.Comparator;

public class KSBLEDevice implements Comparable<KSBLEDevice> {

    private BluetoothDevice mDevice;
    private String mHardwareAddress;
    /**
     * Scan time and processing start time stay 0 until a caller sets them.
     */
    private long mScanTime = 0;
    private long mStartProcessingTime = 0;
    /**
     * KSScannedReaderCounterComparator reads this to rank devices by how often they were counted.
     */
    private int mScanCounter = 0;
    private int mRSSI;
    private int mReaderId;
    private String mDeviceType;
    /**
     * The array is kept by reference, so changes the caller makes after setScanResult show up
     * through getScanResult.
     */
    private byte[] mScanResult;
    private KSReaderNetworkData mAuthorizeReader;
    private String lockNumber;
    private String serialNumber;
    private String mDeviceServiceUUID;

    public String getLockNumber() {
        return lockNumber;
    }

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDeviceServiceUUID() {
        return mDeviceServiceUUID;
    }

    public void setDeviceServiceUUID(String mDeviceServiceUUID) {
        this.mDeviceServiceUUID = mDeviceServiceUUID;
    }

    /**
     * Subclasses use this constructor to fix their device type; for example, KSFeasyBeaconDevice
     * passes "FEASY BEACON".
     */
    public KSBLEDevice(String deviceType)
    {
        this.mDeviceType = deviceType;
    }

    public KSBLEDevice() {
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public KSReaderNetworkData getAuthorizeReader() {
        return mAuthorizeReader;
    }

    public void setAuthorizeReader(KSReaderNetworkData mAuthorizeReader) {
        this.mAuthorizeReader = mAuthorizeReader;
    }

    public int getReaderId() {
        return mReaderId;
    }

    public void setReaderId(int readerId) {
        this.mReaderId = readerId;
    }

    public int getRssi() {
        return mRSSI;
    }

    public void setRssi(int RSSI) {
        this.mRSSI = RSSI;
    }

    public int getScanCounter() {
        return mScanCounter;
    }

    public void setScanCounter(int scanCounter) {
        this.mScanCounter = scanCounter;
    }

    public long getStartProcessingTime() {
        return mStartProcessingTime;
    }

    public void setStartProcessingTime(long startProcessingTime) {
        this.mStartProcessingTime = startProcessingTime;
    }

    public long getScanTime() {
        return mScanTime;
    }

    public void setScanTime(long scanTime) {
        this.mScanTime = scanTime;
    }

    public String getHardwareAddress() {
        return mHardwareAddress;
    }

    public void setHardwareAddress(String hardwareAddress) {
        this.mHardwareAddress = hardwareAddress;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public void setDevice(BluetoothDevice device) {
        this.mDevice = device;
    }

    public byte[] getScanResult() {
        return mScanResult;
    }

    public void setScanResult(byte[] scanResult) {
        this.mScanResult = scanResult;
    }

    /**
     * Orders by RSSI, highest first, so the strongest signal sorts first. With RSSI -50 and -70,
     * -50 > -70 gives -1, which puts the -50 device ahead. Equal RSSI returns 0 even for different
     * readers, so a sorted set that uses this ordering keeps only one of them.
     */
    @Override
    public int compareTo(KSBLEDevice scannedReader) {
        if (this.getRssi() > scannedReader.getRssi()) {
            return -1;
        } else if (this.getRssi() < scannedReader.getRssi()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Returns true only when the argument is a KSBLEDallanexDevice with the same reader id. A plain
     * KSBLEDevice, any other type, or null always returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof KSBLEDallanexDevice) {
            KSBLEDallanexDevice other = (KSBLEDallanexDevice)obj;
            return other.getReaderId() == this.getReaderId();
        }
        return false;
    }

    /**
     * Returns the reader id so that objects equal under equals, which compares reader ids, share a
     * hash code.
     */
    @Override
    public int hashCode() {
        return getReaderId();
    }

    /**
     * Sorts by scan counter, highest first. Counters 5 and 2 give -1 for (5, 2), so the device
     * counted more often comes first, and equal counters return 0.
     */
    public static class KSScannedReaderCounterComparator implements Comparator<KSBLEDevice> {
        @Override
        public int compare(final KSBLEDevice readerInfo, final KSBLEDevice anotherReaderInfo) {
            if (readerInfo.getScanCounter() > anotherReaderInfo.getScanCounter()) {
                return -1;
            } else if (readerInfo.getScanCounter() < anotherReaderInfo.getScanCounter()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
