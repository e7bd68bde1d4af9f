/*
 * Callback contract for a peripheral's connection life cycle, covering connect and disconnect, MTU
 * changes, service and characteristic discovery, and RSSI updates, with each callback naming the
 * BluetoothPeripheral involved.
 */
package com.beldeto.swdk.auth.v2.internal.ble.adapter

import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothPeripheral

interface IDeviceConnectDelegate {
    fun didDeviceConnect(bluetoothPeripheral: BluetoothPeripheral)
    fun didDeviceDisconnect(bluetoothPeripheral: BluetoothPeripheral)
    fun didMtuChange(bluetoothPeripheral: BluetoothPeripheral, mtuValue: Int)
    fun didDiscoverCharacteristc(value: BluetoothPeripheral)
    fun didDiscoverServices(bluetoothPeripheral: BluetoothPeripheral)
    fun didRssiChange(bluetoothPeripheral: BluetoothPeripheral)
}
