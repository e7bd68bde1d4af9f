/*
 * Runs one BLE central link to a single peripheral. It connects, finds one characteristic, turns
 * on its notifications, writes bytes to it, and passes incoming data and connection changes to
 * registered observers. startBleService subscribes this object to the core's callbacks, asks the
 * core to connect, and then suspends on two channels that those callbacks fill. connectionChannel
 * is fed by didDeviceConnect and didDeviceDisconnect; characteristicChannel is fed by
 * didDiscoverCharacteristc and didDeviceDisconnect. The characteristic stored on discovery is the
 * one writeValueNoResponseAsync uses, and a disconnect of this peripheral clears it again.
 */
package com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.dataservices

import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.auth.v2.entities.adapter.BleCentralOption
import com.beldeto.swdk.auth.v2.entities.adapter.DataConnectionState
import com.beldeto.swdk.auth.v2.entities.adapter.enums.SabreGattConnectionStatus
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDeviceCharacteristicDelegate
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDeviceConnectDelegate
import com.beldeto.swdk.auth.v2.internal.ble.core.BluetoothCore
import com.beldeto.swdk.auth.v2.internal.ble.helper.extension.BleSimpleChannel
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothCharacteristic
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothPeripheral
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ISabreDataService
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import com.beldeto.swdk.utils.logs.Log

import java.util.HashMap

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Discovered service and characteristic names are lowercased before being compared with
 * serviceUUID and characteristicUUID, so these two must be given in lowercase to match. A
 * customMtu of zero or less skips the MTU change.
 */
class BleCentralDataService(
        private val bluetoothCore: BluetoothCore,
        private var bluetoothPeripheral: BluetoothPeripheral,
        private var serviceUUID: String = "7a420001-3285-3812-84f2-4524897cdcba",
        private var characteristicUUID: String = "7a420003-3285-3812-84f2-4524897cdcba",
        private var customMtu: Int = 0,
) : Base(), ISabreDataService, IDeviceConnectDelegate,
        IDeviceCharacteristicDelegate {

    /**
     * CONNECT_TIMEOUTS is in seconds and the other timeouts are in milliseconds. CONNECT_RETRY is
     * the total number of connect attempts, not the number of extra ones.
     */
    companion object {
        private const val GET_SERVICE_TIMEOUT = 5500
        private const val GET_CHARACTERISTIC_TIMEOUT = 2000
        private const val DISCONNECT_TIMEOUT = 12000
        private const val CONNECT_TIMEOUTS = 40
        private const val CONNECT_RETRY = 2
    }

    private var _session = 0

    // characteristic matched in didDiscoverCharacteristc, used for writes and notifications
    private var bluetoothCharacteristic: BluetoothCharacteristic? = null

    /**
     * True only while startBleService runs. It is copied into every DataConnectionState, so
     * observers can tell events raised during startup from later ones.
     */
    private var isStarting = false

    private var _configOption = BleCentralOption()

    /**
     * Receives true from didDeviceConnect or false from didDeviceDisconnect, and doStartBleService
     * waits on it after each connect call.
     */
    internal var connectionChannel = BleSimpleChannel()

    /**
     * Receives true when the wanted characteristic is found, or false on disconnect.
     */
    internal var characteristicChannel = BleSimpleChannel()

    /**
     * 40 * 1000 = 40000 ms of waiting for the connect callback on each attempt.
     */
    private var _connectTimeoutMs = CONNECT_TIMEOUTS * 1000
    /**
     * Keyed by observer, so registering the same observer again replaces its action. A null action
     * keeps its key but is skipped when events are delivered.
     */
    private var onDataReceived = HashMap<Any, ((ByteArray) -> Unit)?>()
    private var onConnectionStateChanged:
            HashMap<Any, ((DataConnectionState) -> Unit)?> = hashMapOf()


    /**
     * Removes any connect and characteristic subscriptions the core holds for this peripheral's
     * uuid; this instance subscribes itself later, in doStartBleService.
     */
    init {
        Log.d(this, "unSubscribeConnectDelegate.... ${bluetoothPeripheral.uuid}")
        bluetoothCore.unSubscribeConnectDelegate(bluetoothPeripheral.uuid)
        bluetoothCore.unSubscribeDeviceCharacteristic(bluetoothPeripheral.uuid)
    }

    /**
     * Returns true once connected and the characteristic has been signalled, or false after all
     * attempts fail. With 2 attempts, a 40 s connect wait, a 2 s characteristic wait and a 500 ms
     * pause, the worst case is about 42 + 0.5 + 42 = 84.5 s.
     */
    private suspend fun doStartBleService(): Boolean {
        // Fresh channels are created before subscribing, so the callbacks triggered by this
        // connect fill these channels and not old ones.
        connectionChannel = BleSimpleChannel()
        characteristicChannel = BleSimpleChannel()
        // Both delegates are subscribed before connect is called, so early callbacks reach this
        // object.
        bluetoothCore.subscribeDeviceCharacteristic(bluetoothPeripheral.uuid, this)
        Log.d(this, "subscribeDeviceConnectDelegate.... ${bluetoothPeripheral.uuid}")
        bluetoothCore.subscribeDeviceConnectDelegate(bluetoothPeripheral.uuid, this)
        for (retryCount in 0 until CONNECT_RETRY) {
            if (retryCount > 0) {
                delay(500)
            }
            bluetoothCore.connect(bluetoothPeripheral)
            Log.d(
                    this,
                    "BleCentralDataService:startBleService... session = $_session ;retryCount = $retryCount",
                    bluetoothPeripheral.uuid
            )
            // The result is null on timeout and false if a disconnect arrived first; only true
            // moves on to characteristic discovery.
            val result = withTimeoutOrNull(_connectTimeoutMs.toLong()) {
                connectionChannel.receive() // Ble connect
            }
            Log.d(this, "BleCentralDataService:startBleService... result = $result",
                    bluetoothPeripheral.uuid)
            if (result == true) {
                Log.d(this, "BleCentralDataService:startBleService... Connected $_session")
                if (customMtu > 0) {
                    Log.d(this, "===BleCentralDataService.... change mtu $customMtu")
                    bluetoothCore.blueFalconAdapter.changeMTU(bluetoothPeripheral,
                            customMtu)
                }
                Log.d(this,
                        "BleCentralDataService:startBleService... Getting characteristic $_session ...",
                        bluetoothPeripheral.uuid)
                // Waits only 2 s. A disconnect during this wait sends false and ends the wait
                // early.
                val resultCharacteristic = withTimeoutOrNull(GET_CHARACTERISTIC_TIMEOUT.toLong()) {
                    characteristicChannel.receive() // did Discover Characteristic
                }
                Log.d(
                        this,
                        "BleCentralDataService:startBleService... Getting ...resultCharacteristic... $resultCharacteristic ...",
                        bluetoothPeripheral.uuid
                )
                if (resultCharacteristic == true) {
                    // Enables notifications, which didCharacteristcValueChanged then delivers to
                    // the data observers.
                    bluetoothCharacteristic?.let { bluetoothCharacteristic ->
                        Log.d(
                                this,
                                "BleCentralDataService:startBleService... Get characteristic success $_session ...",
                                bluetoothPeripheral.uuid
                        )
                        bluetoothCore.notifyCharacteristic(
                                bluetoothPeripheral,
                                bluetoothCharacteristic,
                                true
                        )
                        Log.d(
                                this,
                                "BleCentralDataService:startBleService... Get characteristic success1== $_session ...",
                                bluetoothPeripheral.uuid
                        )
                    }
                    return true
                }
            } else {
                Log.d(
                        this,
                        "BleCentralDataService:startBleService... failure, now retry",
                        bluetoothPeripheral.uuid
                )
            }
            // Reached after a failed connect, or after a connect whose characteristic wait timed
            // out or failed. New channels keep a late signal from this attempt from being read by
            // the next one.
            connectionChannel = BleSimpleChannel()
            characteristicChannel = BleSimpleChannel()
        }
        return false
    }

    /**
     * The finally block resets isStarting on every exit path, including exceptions and coroutine
     * cancellation.
     */
    override suspend fun startBleService(): Boolean {
        isStarting = true
        try {
            return doStartBleService()
        } finally {
            isStarting = false
        }
    }

    override fun registerBleConnectionChangedEvent(
            observer: Any,
            action: ((DataConnectionState) -> Unit)?
    ) {
        Log.d(this, "registerBleConnectionChangedEvent..............")
        onConnectionStateChanged[observer] = action
    }

    override fun registerBleDataReceivedEvent(observer: Any, action: ((ByteArray) -> Unit)?) {
        Log.d(this, "registerBleDataRecievedEvent..............")
        onDataReceived[observer] = action
    }

    /**
     * Disconnects and resets the channels, but does not unsubscribe the delegates; the disconnect
     * callback is what clears the stored characteristic.
     */
    override suspend fun stopBleService() {
        Log.d(this, "stopBleService for: ${bluetoothPeripheral.uuid}")
        bluetoothCore.disconnect(bluetoothPeripheral)
        connectionChannel = BleSimpleChannel()
        characteristicChannel = BleSimpleChannel()
    }

    /**
     * Makes up to 4 attempts, 200 ms apart, all under one shared deadline. For example, with
     * timeoutMs 1000, if the first write returns false after 300 ms, the second attempt starts at
     * about 500 ms and gets about 500 ms. Once the deadline has passed, each remaining attempt
     * yields null, which counts as a failure. If no characteristic is stored, the loop does
     * nothing on each pass and returns Error.
     */
    override suspend fun writeValueNoResponseAsync(data: ByteArray, timeoutMs: Long): SabreGattConnectionStatus {
        Log.d(this, "writeValueNoResponseAsync........: bluetoothCharacteristic = ${bluetoothCharacteristic}, data = ${data.toHexString()}",)
        val maxRetry = 4
        val delayRetry = 200L
        val deadline = System.currentTimeMillis() + timeoutMs
        for (i in 0 until maxRetry){
            try {
                bluetoothCharacteristic?.let { bluetoothCharacteristic ->
                    Log.d(this, "writeValueNoResponseAsync...data: ${data.toHexString()}",)
                    val resultsend = withTimeoutOrNull(deadline - System.currentTimeMillis()) {
                        bluetoothCore.writeByte(bluetoothPeripheral, bluetoothCharacteristic, data)
                    } == true
                    Log.d(this,"writeValueNoResponseAsync...return $resultsend",)
                    if (resultsend) {
                        return SabreGattConnectionStatus.Success
                    }else if (i < maxRetry - 1){
                        delay(delayRetry)
                    }
                }
            }catch (ex: CancellationException){
                throw ex
            }catch (ex: Exception){
                Log.e(this, "writeValueNoResponseAsync......got ex: ${ex.stackTraceToString()}")
            }
        }
        return SabreGattConnectionStatus.Error
    }

    /**
     * Moves the characteristic subscription from the old uuid to the new peripheral's uuid; the
     * connect subscription is left unchanged.
     */
    private fun updateBluetoothPeripheral(bluetoothPeripheral: BluetoothPeripheral) {
        Log.d(this, "====updateBluetoothPeripheral............ : $bluetoothPeripheral")
        bluetoothCore.unSubscribeDeviceCharacteristic(this.bluetoothPeripheral.uuid)
        this.bluetoothPeripheral = bluetoothPeripheral
        bluetoothCore.subscribeDeviceCharacteristic(bluetoothPeripheral.uuid, this)
    }

    override fun didCharacteristcValueChanged(
            characteristic: BluetoothCharacteristic,
            value: ByteArray
    ) {
        Log.d(this, "====didCharacteristcValueChanged............ : ${value.toHexString()}",)
        // Sends every notification value to each registered data observer that has a non-null
        // action.
        for((_, action) in onDataReceived){ action?.invoke(value) }
    }

    override fun didDeviceConnect(bluetoothPeripheral: BluetoothPeripheral) {
        Log.d(this, " didDeviceConnect...... for: ${bluetoothPeripheral.uuid}")
        // Only this peripheral's uuid signals the connect wait, but observers are notified for any
        // peripheral, and the stored peripheral is then replaced by the one passed in.
        if(this.bluetoothPeripheral.uuid == bluetoothPeripheral.uuid) {
            connectionChannel.trySend(true)
        }

        onConnectionStateChanged.forEach { it.value?.invoke(
                DataConnectionState(
                        identifier = bluetoothPeripheral.uuid,
                        isConnected = true,
                        error = "",
                        isStarting = isStarting
                )
        ) }
        updateBluetoothPeripheral(bluetoothPeripheral)
    }

    override fun didDeviceDisconnect(bluetoothPeripheral: BluetoothPeripheral) {
        Log.d(this, "didDeviceDisconnect=== ${bluetoothPeripheral.uuid}")
        // Clearing the characteristic makes later writes fail quickly. Sending false on both
        // channels ends a pending startup wait at once instead of waiting for its timeout.
        if(this.bluetoothPeripheral.uuid == bluetoothPeripheral.uuid) {
            bluetoothCharacteristic = null
            connectionChannel.trySend(false)
            characteristicChannel.trySend(false)
        }

        onConnectionStateChanged.forEach { it.value?.invoke(
                DataConnectionState(
                        identifier = bluetoothPeripheral.uuid,
                        isConnected = false,
                        error = "disconnect",
                        isStarting = isStarting
                )
        )
        }
    }

    override fun didDiscoverCharacteristc(value: BluetoothPeripheral) {

        Log.d(this, "====DID DISCOVER CHARACTERISTC === ${value.uuid}")
        value.services.forEach { service ->
            Log.d(this, "====DID DISCOVER CHARACTERISTC===services === ${service.name}")
            // compareTo equal to 0 means an exact match after lowercasing, and a null name never
            // matches. If several characteristics match, the last one is kept and each match sends
            // a true.
            if (service.name?.lowercase()?.compareTo(serviceUUID) == 0) {
                service.characteristics.forEach {
                    if (it.name?.lowercase()?.compareTo(characteristicUUID) == 0) {
                        this.bluetoothCharacteristic = it
                        characteristicChannel.trySend(true)
                    }
                }
            }
        }
    }

    override fun didDiscoverServices(bluetoothPeripheral: BluetoothPeripheral) {
        Log.d(this,
                "Discover services ==== ${bluetoothPeripheral.services.size}....${bluetoothPeripheral.uuid}")
        // Takes the peripheral object that carries the freshly discovered services.
        updateBluetoothPeripheral(bluetoothPeripheral)
    }

    /**
     * Only logs; the MTU value is not stored.
     */
    override fun didMtuChange(bluetoothPeripheral: BluetoothPeripheral, mtuValue: Int) {
        Log.d(this, "didMtuChange...: ${bluetoothPeripheral.uuid} + $mtuValue")
    }

    override fun didRssiChange(bluetoothPeripheral: BluetoothPeripheral) {
        Log.d(this, "didRSSI Change")
    }

}
