/*
 * Declares the Bluetooth LE operations an adapter built on BlueFalcon types must offer. As central
 * it scans, connects, reads, writes, notifies and indicates characteristics, and changes MTU; as
 * peripheral it advertises a BleConfig and pushes data to a connected central. Members returning
 * Unit give the caller no result, while the suspending members return an outcome directly, and
 * listeners register in the delegates set.
 */
package com.beldeto.swdk.auth.v2.internal.ble.adapter

import com.beldeto.swdk.auth.v2.base.IAuthV2Base
import com.beldeto.swdk.auth.v2.entities.BleConfig
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BlueFalconDelegate
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothCharacteristic
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothCharacteristicDescriptor
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothPeripheral

interface IBlueFalconAdapter : IAuthV2Base {
    val isBluetoothOn: Boolean
    var isScanning: Boolean
    var isAdvertising: Boolean
    fun lfDelayBaseOnPlatform(): Long
    /**
     * All three flags default to false, so a plain connect(peripheral) asks for no auto-connect,
     * no forced BLE transport and no UI update.
     */
    fun connect(
        bluetoothPeripheral: BluetoothPeripheral,
        autoConnect: Boolean = false,
        forceBleTransport: Boolean = false,
        shouldSendUiUpdate: Boolean = false
    )

    fun disconnect(bluetoothPeripheral: BluetoothPeripheral)
    fun notifyCharacteristic(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        notify: Boolean
    )

    /**
     * The nullable result lets an implementation report an unknown outcome apart from true or
     * false.
     */
    fun unSubscribeDevicePeripheral(uuid: String): Boolean?
    fun writeCharacteristic(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        value: String,
        writeType: Int?
    )

    /**
     * Unlike the String overload, this ByteArray overload returns a Boolean outcome; writeType may
     * be null in both.
     */
    fun writeCharacteristic(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        value: ByteArray,
        writeType: Int?
    ): Boolean

    fun scan()
    fun stopScanning()
    fun setMaxConnection(max: Int)
    suspend fun getWriteCharacteristicStatus(bluetoothPeripheral: BluetoothPeripheral): Boolean?
    fun indicateCharacteristic(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        indicate: Boolean
    )

    val isSupportAdvertising: Boolean
    fun readCharacteristic(bluetoothPeripheral: BluetoothPeripheral, bluetoothCharacteristic: BluetoothCharacteristic)
    fun readDescriptor(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        bluetoothCharacteristicDescriptor: BluetoothCharacteristicDescriptor
    )

    suspend fun startAdvertising(config: BleConfig): Boolean
    suspend fun stopAdvertising()
    suspend fun changeMTU(bluetoothPeripheral: BluetoothPeripheral, mtuSize: Int): Int
    suspend fun notifyDataToCentral(
        bluetoothPeripheral: BluetoothPeripheral,
        data: ByteArray,
        timeoutInMiliSeconds: Long
    ): Boolean

    fun notifyAndIndicateCharacteristic(
        bluetoothPeripheral: BluetoothPeripheral, bluetoothCharacteristic: BluetoothCharacteristic,
        enable: Boolean
    )

    /**
     * As a Set, it does not add a delegate equal to one already present a second time.
     */
    val delegates: MutableSet<BlueFalconDelegate>
}
