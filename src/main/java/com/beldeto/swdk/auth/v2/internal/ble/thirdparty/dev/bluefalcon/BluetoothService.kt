package com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon

import android.bluetooth.BluetoothGattService

/**
 * A discovered GATT service; name is its UUID.
 */
class BluetoothService(val service: BluetoothGattService) {
    val name: String? get() = service.uuid.toString()

    val characteristics: List<BluetoothCharacteristic> get() = service.characteristics.map { BluetoothCharacteristic(it) }
}
