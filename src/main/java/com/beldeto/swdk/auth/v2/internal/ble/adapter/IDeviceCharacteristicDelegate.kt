/*
 * A single callback that receives a BluetoothCharacteristic together with its new value as raw
 * bytes.
 */
package com.beldeto.swdk.auth.v2.internal.ble.adapter

import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothCharacteristic

interface IDeviceCharacteristicDelegate {
    fun didCharacteristcValueChanged(characteristic: BluetoothCharacteristic, value: ByteArray)
}
