/*
 * Exposes what one reader advertisement carries: its peripheral, parsed parameters, service UUID,
 * name and signal measures.
 */
package com.mellarel.security.mobileaccess;

import java.util.UUID;

/** What a reader's advertisement tells. */
interface AdvertisementData {
    BluetoothPeripheral getPeripheral();

    BluetoothReaderParameters getBluetoothReaderParameters();

    UUID getServiceUUID();

    String getDeviceName();

    double getPathLoss();

    int getRssi();
}
