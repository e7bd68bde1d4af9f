/*
 * Wraps an Android GATT descriptor together with optional byte data held privately.
 */
package com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon

import android.bluetooth.BluetoothGattDescriptor

class BluetoothCharacteristicDescriptor(
    val gattDescriptor:
    BluetoothGattDescriptor,
    private val transferData: ByteArray? = null
)
