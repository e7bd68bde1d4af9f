/*
 * Connects one remote Bluetooth peripheral to the ISabreDataService contract by listening to
 * BluetoothCore callbacks for that peripheral's uuid and sending outgoing bytes through
 * writeToCentral. Construction first removes any characteristic and connect delegates already
 * registered for the uuid, and startBleService then subscribes this instance, so callbacks arrive
 * only between startBleService and stopBleService. Incoming characteristic values and connect or
 * disconnect events are fanned out to the per-observer handler maps filled by the register
 * methods. A disconnect of this peripheral sets a flag that makes every later write fail at once.
 */
package com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.dataservices

import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.auth.v2.entities.adapter.DataConnectionState
import com.beldeto.swdk.auth.v2.entities.adapter.enums.SabreGattConnectionStatus
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDeviceCharacteristicDelegate
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDeviceConnectDelegate
import com.beldeto.swdk.auth.v2.internal.ble.core.BluetoothCore
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothCharacteristic
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothPeripheral
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ISabreDataService
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import com.beldeto.swdk.utils.logs.Log

internal class BlePeripheralDataService(
    private val bluetoothCore: BluetoothCore,
    private val bluetoothPeripheral: BluetoothPeripheral
) : Base(),
    ISabreDataService,
    IDeviceCharacteristicDelegate,
    IDeviceConnectDelegate {
    /**
     * Set only in didDeviceDisconnect and never cleared, so once this peripheral disconnects the
     * instance cannot write again and a new instance is needed.
     */
    private var alreadyDisconnected: Boolean
    /**
     * Both handler maps are keyed by observer, so registering the same observer twice replaces its
     * handler, and a null handler keeps the key but is skipped when events fire.
     */
    private var onDataReceived: HashMap<Any, ((ByteArray) -> Unit)?>
    private var onConnectionStateChanged: HashMap<Any, ((DataConnectionState) -> Unit)?>

    init {
        alreadyDisconnected = false
        onDataReceived = HashMap()
        onConnectionStateChanged = HashMap()
        Log.v(
            this, "BlePeripheralDataService === int session",
            bluetoothPeripheral.uuid
        )
        // Clears delegates left for this uuid, so an earlier service object for the same
        // peripheral stops receiving callbacks even before startBleService runs.
        bluetoothCore.unSubscribeDeviceCharacteristic(bluetoothPeripheral.uuid)
        Log.d(
            this, "unSubscribeConnectDelegate.... " + bluetoothPeripheral.uuid
        )
        bluetoothCore.unSubscribeConnectDelegate(bluetoothPeripheral.uuid)
    }

    override suspend fun startBleService(): Boolean {
        // Returns true regardless of what the subscribe calls do.
        bluetoothCore.subscribeDeviceCharacteristic(bluetoothPeripheral.uuid, this)
        Log.d(
            this, "subscribeDeviceConnectDelegate.... " + bluetoothPeripheral.uuid
        )
        bluetoothCore.subscribeDeviceConnectDelegate(bluetoothPeripheral.uuid, this)
        return true
    }

    override suspend fun stopBleService() {
        Log.v(
            this, "stopBleService === ",
            bluetoothPeripheral.uuid
        )
        bluetoothCore.unSubscribeDeviceCharacteristic(bluetoothPeripheral.uuid)
        bluetoothCore.unSubscribeConnectDelegate(bluetoothPeripheral.uuid)
    }

    override suspend fun writeValueNoResponseAsync(
        data: ByteArray,
        timeoutMs: Long
    ): SabreGattConnectionStatus {
        // Fails fast without touching BluetoothCore once a disconnect of this peripheral has been
        // seen, and the timeout is not used in that case.
        if (alreadyDisconnected) {
            Log.d(
                this,
                "writeValueNoResponseAsync === return error because already disconnected",
                bluetoothPeripheral.uuid
            )
            return SabreGattConnectionStatus.Error
        }
        Log.v(this, "PERIPHERAL ===WRITE CENTRAL DATA  : " + data.toHexString())

        val result = bluetoothCore.writeToCentral(bluetoothPeripheral, data, timeoutMs)

        // The Boolean from writeToCentral maps directly: true gives Success, and false logs and
        // gives Error.
        return if (result) SabreGattConnectionStatus.Success else {
            Log.d(
                this,
                "writeValueNoResponseAsync === return error",
                bluetoothPeripheral.uuid
            )
            SabreGattConnectionStatus.Error
        }
    }

    override fun didCharacteristcValueChanged(
        characteristic: BluetoothCharacteristic,
        value: ByteArray
    ) {
        Log.v(
            this,
            "====BLE CENTRAL BYTE CHANGE : " + value.toHexString() + " === characteristic == " + characteristic.name
        )
        // Each registered non-null handler gets the same byte array, in HashMap order, which is
        // not registration order.
        for ((_, value1) in onDataReceived) {
            value1?.invoke(value)
        }
    }

    override fun didMtuChange(bluetoothPeripheral: BluetoothPeripheral, mtuValue: Int) {
        Log.v(
            this, "didMtuChange...: $mtuValue",
            bluetoothPeripheral.uuid
        )
    }

    override fun didDiscoverCharacteristc(value: BluetoothPeripheral) {
        Log.v(
            this, "====did Discover Characteristic ==",
            value.uuid
        )
    }

    override fun didDiscoverServices(bluetoothPeripheral: BluetoothPeripheral) {
        Log.v(
            this, "====didDiscoverServices ==",
            bluetoothPeripheral.uuid
        )
    }

    override fun didDeviceConnect(bluetoothPeripheral: BluetoothPeripheral) {
        Log.v(
            this, "====didDeviceConnect == ",
            bluetoothPeripheral.uuid
        )
        // Connect events are not filtered by uuid, so every handler gets a DataConnectionState
        // carrying the reporting peripheral's uuid, true and the text connect.
        for ((_, value) in onConnectionStateChanged) {
            value?.invoke(DataConnectionState(bluetoothPeripheral.uuid, true, "connect"))
        }
    }

    override fun didDeviceDisconnect(bluetoothPeripheral: BluetoothPeripheral) {
        Log.v(
            this, "====didDeviceDisconnect ==",
            bluetoothPeripheral.uuid
        )
        // Only a disconnect of this service's own peripheral sets the flag, but the handlers below
        // are told about any disconnect this delegate receives.
        if (this.bluetoothPeripheral.uuid == bluetoothPeripheral.uuid) {
            alreadyDisconnected = true
        }
        for ((_, value) in onConnectionStateChanged) {
            value?.invoke(DataConnectionState(bluetoothPeripheral.uuid, false, "disconnect"))
        }
    }

    override fun didRssiChange(bluetoothPeripheral: BluetoothPeripheral) {
        Log.v(
            this, "====didRssiChange ==",
            bluetoothPeripheral.uuid
        )
    }

    override fun registerBleDataReceivedEvent(observer: Any, action: ((ByteArray) -> Unit)?) {
        Log.v(
            this, "==== registerBleDataReceivedEvent == " + bluetoothPeripheral.uuid
        )
        onDataReceived[observer] = action
    }

    override fun registerBleConnectionChangedEvent(observer: Any, action: ((DataConnectionState) -> Unit)?) {
        Log.v(
            this, "==== registerBleConnectionChangedEvent == " + bluetoothPeripheral.uuid
        )
        onConnectionStateChanged[observer] = action
    }
}
