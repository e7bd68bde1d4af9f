package com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon

import android.bluetooth.BluetoothDevice

/**
 * A BLE device as the adapter sees it: uuid is its address, the rest comes from its advertisement
 * and, once connected, from its discovered GATT services.
 */
class BluetoothPeripheral(
    val device: BluetoothDevice?,
    val uuid: String,
    var name: String? = null,
    var rssi: Float? = null,
    var manufacturerData: ByteArray? = null,
    var txPowerLevel: Int? = null,
    var advertiseServiceUUID: String? = null,
) {
    /** The name the device gives over GAP (its advertised local name). */
    val gapName: String? get() = name

    var services: List<BluetoothService> = emptyList()

    /** Takes the newer advertisement of the same device. */
    fun update(other: BluetoothPeripheral) {
        name = other.name ?: name
        rssi = other.rssi
        manufacturerData = other.manufacturerData ?: manufacturerData
        txPowerLevel = other.txPowerLevel ?: txPowerLevel
        advertiseServiceUUID = other.advertiseServiceUUID ?: advertiseServiceUUID
    }

    fun updateRssi(rssi: Float?) {
        this.rssi = rssi
    }
}
