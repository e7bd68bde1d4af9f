package com.dallanex.kastlesdk.ble;

import com.dallanex.kastlesdk.ble.model.KSBLEDevice;

/**
 * KSBLEDeviceTappedBuilder provide method to create tapped object of KSBLEDevice and any other subclasses.
 */

public interface KSBLEDeviceTappedBuilder {

    /**
     * Create tapped object of KSBLEDevice for the devices tapped on mobile.
     *
     * @param originalBLEDevice represent the KSBLEDevice object which could be any subclass of KSBLEDevice.
     * @return tapped object of KSBLEDevice for tapped device
     */
    KSBLEDevice buildTappedDeviceInstance(KSBLEDevice originalBLEDevice);

}
