/*
 * A single callback that takes a BluetoothPeripheral reported as discovered.
 */
package com.beldeto.swdk.auth.v2.internal.ble.adapter

import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothPeripheral

interface IDevicesDelegate {
    fun didDiscoverDevice(bluetoothPeripheral: BluetoothPeripheral)
}
