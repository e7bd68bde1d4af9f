package com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon

import android.bluetooth.BluetoothGattCharacteristic

/**
 * Wraps an Android GATT characteristic together with optional bytes that override its own value.
 * Each read of descriptors builds new wrapper objects, and name is the characteristic UUID as a
 * string.
 */
class BluetoothCharacteristic(
    val characteristic:
    BluetoothGattCharacteristic,
    private val transferData: ByteArray? = null
) {

    val value: ByteArray?
        get() = transferData ?: characteristic.value

    val descriptors: List<BluetoothCharacteristicDescriptor>
        get() = characteristic.descriptors.map {
            BluetoothCharacteristicDescriptor(it)
        }

    val name: String
        get() = characteristic.uuid.toString()

}
