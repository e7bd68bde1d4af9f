/*
 * Callbacks raised by BlueFalconAdapter. Central and peripheral roles share them: connections from
 * centrals to the local server also arrive as didConnect and didDisconnect, and their writes
 * arrive as value changes.
 */
package com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon

/**
 * What the adapter reports: discoveries, connection changes, GATT results and the radio's state.
 */
interface BlueFalconDelegate {
    fun didDiscoverDevice(bluetoothPeripheral: BluetoothPeripheral)
    fun didConnect(bluetoothPeripheral: BluetoothPeripheral)
    fun didDisconnect(bluetoothPeripheral: BluetoothPeripheral)
    fun didDiscoverServices(bluetoothPeripheral: BluetoothPeripheral)
    fun didDiscoverCharacteristics(bluetoothPeripheral: BluetoothPeripheral)
    /**
     * Carries notifications, successful reads and writes from centrals, each with its own copy of
     * the bytes.
     */
    fun didCharacteristcValueChanged(bluetoothPeripheral: BluetoothPeripheral, bluetoothCharacteristic: BluetoothCharacteristic)
    fun didCharacteristcWrite(bluetoothPeripheral: BluetoothPeripheral, bluetoothCharacteristic: BluetoothCharacteristic, status: Boolean)
    fun didReadDescriptor(bluetoothPeripheral: BluetoothPeripheral, bluetoothCharacteristicDescriptor: BluetoothCharacteristicDescriptor)
    fun didRssiUpdate(bluetoothPeripheral: BluetoothPeripheral)
    fun didUpdateMTU(bluetoothPeripheral: BluetoothPeripheral, mtuValue: Int)
    /**
     * Called only when the radio is fully on or fully off.
     */
    fun onStateChanged(enabled: Boolean)
}
