/*
 * Tracks one discovered Bluetooth peripheral. Its id, peripheral object and service UUID are
 * fixed, while its name, path loss, RSSI, last update time and reader parameters are mutable and
 * can be updated. Version, manual connect range and distance are not stored. They are read from
 * the current reader parameters, so those calls need the parameters to be non-null.
 */
package com.mellarel.security.mobileaccess;

import java.util.UUID;

class PeripheralHandle {
    private final String mId;
    private final BluetoothPeripheral mPeripheral;
    private final UUID mServiceUuid;
    private String mName;
    private double mPathLoss;
    /**
     * Stays 0 until setRssi is called, because the constructor does not take an RSSI.
     */
    private int mRssi;
    private long mLastUpdateTime;
    private BluetoothReaderParameters mBluetoothReaderParameters;

    PeripheralHandle(double pathLoss,
                     String name,
                     String id,
                     UUID serviceUuid,
                     BluetoothPeripheral peripheral,
                     BluetoothReaderParameters bluetoothReaderParameters) {
        // Starts the update clock at creation time in wall-clock milliseconds, and it holds that
        // value until setLastUpdatedTime changes it.
        this.mLastUpdateTime = System.currentTimeMillis();
        this.mPathLoss = pathLoss;
        this.mName = name;
        this.mId = id;
        this.mServiceUuid = serviceUuid;
        this.mPeripheral = peripheral;
        this.mBluetoothReaderParameters = bluetoothReaderParameters;
    }

    public String getId() {
        return mId;
    }

    public BluetoothPeripheral getPeripheral() {
        return mPeripheral;
    }

    public UUID getServiceUuid() {
        return mServiceUuid;
    }

    /**
     * Returns the bluetooth reader parameters for this peripheral
     *
     * @return The bluetooth reader parameters for this peripheral
     */
    BluetoothReaderParameters getBluetoothReaderParameters() {
        return mBluetoothReaderParameters;
    }

    /**
     * Returns the version of the peripheral.
     *
     * @return The version of the peripheral.
     */
    public int getVersion() {
        return mBluetoothReaderParameters.getVersion();
    }

    /**
     * Returns the path loss value used for manual connections.
     *
     * @return The path loss value used for manual connections.
     */
    double getManualConnectRange() {
        // Reads the manual connect path loss from the current parameters, so replacing them
        // through setBluetoothReaderParameters changes the result.
        return mBluetoothReaderParameters.getManualConnectPathLoss();
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    double getPathLoss() {
        return mPathLoss;
    }

    void setPathLoss(double pathLoss) {
        mPathLoss = pathLoss;
    }

    void setBluetoothReaderParameters(BluetoothReaderParameters bluetoothReaderParameters) {
        mBluetoothReaderParameters = bluetoothReaderParameters;
    }

    int getRssi() {
        return mRssi;
    }

    void setRssi(int rssi) {
        mRssi = rssi;
    }

    long getLastUpdatedTime() {
        return mLastUpdateTime;
    }

    void setLastUpdatedTime(long lastUpTime) {
        mLastUpdateTime = lastUpTime;
    }

    /**
     * Combines the reader's transmit power and its auto and manual connect path loss thresholds
     * with the latest measured path loss. The result follows the most recent setPathLoss and
     * setBluetoothReaderParameters calls.
     */
    ReaderDistance calculateDistance() {
        return ReaderDistance.calculate(
                mBluetoothReaderParameters.getTxPower(),
                mBluetoothReaderParameters.getAutoConnectPathLoss(),
                mBluetoothReaderParameters.getManualConnectPathLoss(),
                getPathLoss());
    }
}
