/*
 * Immutable record of one scan result except for the sensitivity, which a caller sets afterwards
 * and which feeds only the path-loss figure.
 */
package com.mellarel.security.mobileaccess;

import java.util.UUID;

/** One advertisement heard from a reader. The path loss is the reader's transmit power less the RSSI, less the sensitivity. */
class BluetoothAdvertisement implements AdvertisementData {
    private final BluetoothPeripheral mPeripheral;
    private final UUID mServiceUuid;
    private final BluetoothReaderParameters mReaderParameters;
    private final String mDeviceName;
    private final int mRssi;
    /**
     * Stays 0 until setSensitivity is called, so the path loss is then just transmit power minus
     * RSSI.
     */
    private int mSensitivity;

    BluetoothAdvertisement(BluetoothPeripheral peripheral, UUID serviceUuid, BluetoothReaderParameters readerParameters,
                           String deviceName, int rssi) {
        mPeripheral = peripheral;
        mServiceUuid = serviceUuid;
        mReaderParameters = readerParameters;
        mDeviceName = deviceName;
        mRssi = rssi;
    }

    void setSensitivity(int sensitivity) {
        mSensitivity = sensitivity;
    }

    @Override
    public BluetoothPeripheral getPeripheral() {
        return mPeripheral;
    }

    @Override
    public BluetoothReaderParameters getBluetoothReaderParameters() {
        return mReaderParameters;
    }

    @Override
    public UUID getServiceUUID() {
        return mServiceUuid;
    }

    @Override
    public String getDeviceName() {
        return mDeviceName;
    }

    @Override
    public double getPathLoss() {
        // Without parameters the transmit power counts as 0. Example: txPower -60, RSSI -85,
        // sensitivity 5 gives -60 + 85 - 5 = 20.
        final int txPower = mReaderParameters != null ? mReaderParameters.getTxPower() : 0;
        return txPower - mRssi - mSensitivity;
    }

    @Override
    public int getRssi() {
        // Raw RSSI as reported, without sensitivity applied.
        return mRssi;
    }
}
