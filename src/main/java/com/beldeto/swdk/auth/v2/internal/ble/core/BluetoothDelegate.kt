/*
 * Receives every callback from the BlueFalcon layer, logs it and routes it onward. Connection,
 * service and characteristic discovery, RSSI, MTU and disconnect events go first to the single
 * deviceConnectDelegate and then to the delegate subscribed in deviceConnectMap under the
 * peripheral's uuid. Characteristic value changes go only to deviceCharacteristicMap. Write
 * results travel through a per-uuid BleSimpleChannel: resetWriteChanel creates it before a write,
 * then didCharacteristcWrite or didDisconnect sends a status that didWriteChanelReceive waits for.
 * Discovered peripherals are kept in devices, whose entries also take RSSI updates.
 */
package com.beldeto.swdk.auth.v2.internal.ble.core

import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDeviceCharacteristicDelegate
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDeviceConnectDelegate
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDevicesDelegate
import com.beldeto.swdk.auth.v2.internal.ble.helper.extension.BleSimpleChannel
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BlueFalconDelegate
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothCharacteristic
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothCharacteristicDescriptor
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothPeripheral
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.logs.Log

class BluetoothDelegate : BlueFalconDelegate {

    /**
     * Called on every discovery, including ones that leave devices unchanged.
     */
    var deviceDelegate: IDevicesDelegate? = null
    /**
     * Global listener; each forwarding callback calls it before the per-uuid delegate in
     * deviceConnectMap.
     */
    var deviceConnectDelegate: IDeviceConnectDelegate? = null
    private var bleStateChanged: IBluetoothState? = null

    /**
     * Holds at most one entry per uuid, because didDiscoverDevice looks up by uuid before adding.
     */
    private val devices = mutableListOf<BluetoothPeripheral>()
    /**
     * Keyed by bleGuid, which the callbacks match against the peripheral's uuid; each key holds
     * one delegate because the subscribe methods refuse duplicates.
     */
    private val deviceCharacteristicMap = mutableMapOf<String, IDeviceCharacteristicDelegate>()
    private val deviceConnectMap = mutableMapOf<String, IDeviceConnectDelegate>()
    /**
     * A uuid has an entry only after resetWriteChanel; without one, write statuses are dropped and
     * didWriteChanelReceive returns false at once.
     */
    private val deviceWriteChannelMap = mutableMapOf<String, BleSimpleChannel>()

    override fun didCharacteristcValueChanged(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic
    ) {
        // A null value is only logged here; the check below keeps it from reaching the subscribed
        // delegate.
        Log.v(
            this,
            "characteristic Byte value Changed " + bluetoothCharacteristic.name + " === " +
                    if (bluetoothCharacteristic.value != null) bluetoothCharacteristic.value!!.toHexString() else null,
            bluetoothPeripheral.uuid
        )

        // forward to the delegate registered for this bleGuid
        if (bluetoothCharacteristic.value != null) {
            deviceCharacteristicMap[bluetoothPeripheral.uuid]?.didCharacteristcValueChanged(
                characteristic = bluetoothCharacteristic,
                value = bluetoothCharacteristic.value!!
            )
        }
    }

    override fun didCharacteristcWrite(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        status: Boolean
    ) {
        Log.v(
            this,
            "did characteristic Byte write event " + bluetoothCharacteristic.name + " === " + status,
            bluetoothPeripheral.uuid
        )
        // Ends the wait in didWriteChanelReceive with the write's success flag; nothing happens if
        // resetWriteChanel was never called for this uuid.
        deviceWriteChannelMap[bluetoothPeripheral.uuid]?.trySend(status)
    }

    override fun didConnect(bluetoothPeripheral: BluetoothPeripheral) {
        Log.v(
            this,
            "didConnect ===" + bluetoothPeripheral.name + " ===",
            bluetoothPeripheral.uuid
        )
        Log.v(
            this,
            "didConnect === deviceConnectDelegate = $deviceConnectDelegate",
            bluetoothPeripheral.uuid
        )
        deviceConnectDelegate?.didDeviceConnect(bluetoothPeripheral)

        val deviceConnect = deviceConnectMap[bluetoothPeripheral.uuid]
        Log.v(
            this,
            "didConnect === deviceConnect = $deviceConnect",
            bluetoothPeripheral.uuid
        )
        deviceConnect?.didDeviceConnect(bluetoothPeripheral)
    }

    override fun didDisconnect(bluetoothPeripheral: BluetoothPeripheral) {
        Log.v(
            this,
            "=======DID DISCONNECT ===== " + bluetoothPeripheral.name,
            bluetoothPeripheral.uuid
        )
        // Both listeners are told before the write channel gets its false, so a pending write wait
        // ends as a failure rather than waiting for a write callback.
        deviceConnectDelegate?.didDeviceDisconnect(bluetoothPeripheral)

        // forward to the delegate registered for this bleGuid
        deviceConnectMap[bluetoothPeripheral.uuid]?.run { this.didDeviceDisconnect(bluetoothPeripheral) }
        // unblock a pending write wait
        deviceWriteChannelMap[bluetoothPeripheral.uuid]?.trySend(false)
    }

    override fun didDiscoverCharacteristics(bluetoothPeripheral: BluetoothPeripheral) {
        Log.v(this, "didDiscoverCharacteristics....", bluetoothPeripheral.uuid)
        deviceConnectDelegate?.didDiscoverCharacteristc(bluetoothPeripheral)

        // forward to the delegate registered for this bleGuid
        deviceConnectMap[bluetoothPeripheral.uuid]?.run { this.didDiscoverCharacteristc(bluetoothPeripheral) }
    }

    override fun didDiscoverDevice(bluetoothPeripheral: BluetoothPeripheral) {
        Log.v(this, "device discover ==", bluetoothPeripheral.uuid)
        // a known device is updated in place; it is replaced only when its gap name changed to something other than "sabre-bl"
        val oldBlp = devices.firstOrNull { it.uuid == bluetoothPeripheral.uuid }
        // Example: if the stored gapName is "A" and the incoming one is "A", fields are copied in
        // place through update; if it is "sabre-bl", the old entry stays untouched; if it is "B",
        // the old entry is removed and the new one appended, so list order changes.
        if (oldBlp == null)
            devices.add(bluetoothPeripheral)
        else
            if (oldBlp.gapName == bluetoothPeripheral.gapName || bluetoothPeripheral.gapName == "sabre-bl") {
                if (oldBlp.gapName == bluetoothPeripheral.gapName)
                    oldBlp.update(bluetoothPeripheral)
            } else {
                devices.remove(oldBlp)
                devices.add(bluetoothPeripheral)
            }
        // Always passes the incoming peripheral, which may not be the object kept in devices.
        deviceDelegate?.didDiscoverDevice(bluetoothPeripheral)
    }

    override fun didDiscoverServices(bluetoothPeripheral: BluetoothPeripheral) {
        Log.v(this, "didDiscoverServices====== " + bluetoothPeripheral.name, bluetoothPeripheral.uuid)
        deviceConnectDelegate?.didDiscoverServices(bluetoothPeripheral)

        // forward to the delegate registered for this bleGuid
        deviceConnectMap[bluetoothPeripheral.uuid]?.run { this.didDiscoverServices(bluetoothPeripheral) }
    }

    override fun didReadDescriptor(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristicDescriptor: BluetoothCharacteristicDescriptor
    ) {
        Log.v(this, "DID read descriptor " + bluetoothCharacteristicDescriptor, bluetoothPeripheral.uuid)
    }

    override fun didRssiUpdate(bluetoothPeripheral: BluetoothPeripheral) {
        Log.v(this, "didRssiUpdate====== " + bluetoothPeripheral.rssi, bluetoothPeripheral.uuid)
        // Only peripherals already in devices get their stored RSSI changed; unknown ones are
        // still forwarded to the delegates.
        devices.firstOrNull { it.uuid == bluetoothPeripheral.uuid }?.updateRssi(bluetoothPeripheral.rssi)
        deviceConnectDelegate?.didRssiChange(bluetoothPeripheral)

        // forward to the delegate registered for this bleGuid
        deviceConnectMap[bluetoothPeripheral.uuid]?.run { this.didRssiChange(bluetoothPeripheral) }
    }

    override fun didUpdateMTU(bluetoothPeripheral: BluetoothPeripheral, mtuValue: Int) {
        Log.v(this, "didUpdateMTU.. mtuValue = $mtuValue", bluetoothPeripheral.uuid)
        deviceConnectDelegate?.didMtuChange(bluetoothPeripheral, mtuValue)

        // forward to the delegate registered for this bleGuid
        deviceConnectMap[bluetoothPeripheral.uuid]?.run { this.didMtuChange(bluetoothPeripheral, mtuValue) }
    }

    /**
     * Suspends on the uuid's channel until a write status, or the false sent by didDisconnect, is
     * received; with no channel for the uuid it returns false without waiting. Call
     * resetWriteChanel before issuing the write so the wait uses a fresh channel.
     */
    suspend fun didWriteChanelReceive(bluetoothPeripheral: BluetoothPeripheral): Boolean {
        Log.d(this, "==== didWriteChanelReceive", bluetoothPeripheral.uuid)
        return deviceWriteChannelMap.get(bluetoothPeripheral.uuid)?.run {
            Log.d(this@BluetoothDelegate, "==== didWriteChanelReceive wait result", bluetoothPeripheral.uuid)
            this.receive()
        } ?: {
            Log.d(this, "==== didWriteChanelReceive return false", bluetoothPeripheral.uuid)
            false
        }()
    }

    /**
     * Replaces any previous listener; onStateChanged forwards only to the latest one and drops the
     * event if none is set.
     */
    fun setBluetoothStateListener(listener: IBluetoothState) {
        bleStateChanged = listener
    }

    override fun onStateChanged(enabled: Boolean) {
        Log.d(this, "==== onStateChanged enable = $enabled")
        bleStateChanged?.onStateChanged(enabled)
    }

    fun subscribeDeviceCharacteristic(
        bleGuid: String,
        deviceCharacteristicDelegate: IDeviceCharacteristicDelegate
    ): Boolean {
        // Returns false and keeps the existing delegate when bleGuid is already registered, so a
        // new delegate needs an unsubscribe first.
        if (deviceCharacteristicMap.containsKey(bleGuid)) {
            Log.v(this, "subscribeDeviceCharacteristic====== bleGuid is existed, cannot register new", bleGuid)
            return false
        }
        Log.v(this, "subscribeDeviceCharacteristic====== bleGuid successful", bleGuid)
        deviceCharacteristicMap[bleGuid] = deviceCharacteristicDelegate
        return true
    }

    /**
     * Returns true only if a delegate was actually removed for bleGuid.
     */
    fun unSubscribeDeviceCharacteristic(bleGuid: String): Boolean {
        return if (deviceCharacteristicMap.containsKey(bleGuid)) {
            deviceCharacteristicMap.remove(bleGuid)
            Log.v(this, "unSubscribeDeviceCharacteristic====== bleGuid is existed, remove successful", bleGuid)
            true
        } else {
            Log.v(this, "unSubscribeDeviceCharacteristic====== bleGuid is not existed", bleGuid)
            false
        }
    }

    fun resetWriteChanel(bluetoothPeripheral: BluetoothPeripheral) {
        Log.d(this, "==== resetWriteChanel", bluetoothPeripheral.uuid)
        // Replaces any existing channel for the uuid, so statuses sent into the old one are no
        // longer received.
        deviceWriteChannelMap[bluetoothPeripheral.uuid] = BleSimpleChannel()
    }

    fun subscribeDeviceConnectDelegate(
        bleGuid: String,
        deviceConnectDelegate: IDeviceConnectDelegate
    ): Boolean {
        // Same duplicate rule as subscribeDeviceCharacteristic: a second registration for bleGuid
        // is refused and the first one stays.
        if (deviceConnectMap.containsKey(bleGuid)) {
            Log.v(this, "subscribeDeviceConnectDelegate====== bleGuid is existed, cannot register new", bleGuid)
            return false
        }
        Log.v(this, "subscribeDeviceConnectDelegate====== bleGuid successful", bleGuid)
        deviceConnectMap[bleGuid] = deviceConnectDelegate
        return true
    }

    /**
     * Returns false when nothing was registered for bleGuid.
     */
    fun unSubscribeConnectDelegate(bleGuid: String): Boolean {
        return if (deviceConnectMap.containsKey(bleGuid)) {
            deviceConnectMap.remove(bleGuid)
            Log.v(this, "unSubscribeConnectDelegate====== bleGuid is existed, remove successful", bleGuid)
            true
        } else {
            Log.v(this, "unSubscribeConnectDelegate====== bleGuid is not existed", bleGuid)
            false
        }
    }

}
