/*
 * Runs a firmware-update session with one BLE peripheral. startBleService connects through
 * BluetoothCore and waits on connectionChannel for the connect or disconnect callback. It then
 * requests a larger MTU and waits on characteristicChannel until characteristic discovery has
 * picked a DFU service object. Every write is forwarded to that object. Notifications return
 * through didDataReceived, where replies to the bootloader type and version commands go into
 * one-shot channels awaited by getBootloaderType and getBootloaderVersion, and other data is
 * published as an event. The service must be started before writes, and stopBleService disconnects
 * and drops the chosen DFU service object.
 */
package com.beldeto.swdk.auth.v2.internal.ble.dfu.dataservices

import com.beldeto.swdk.auth.v2.contracts.firmware.ISabreDfuDataService
import com.beldeto.swdk.auth.v2.entities.adapter.DataConnectionState
import com.beldeto.swdk.auth.v2.entities.adapter.enums.BleBootLoaderType
import com.beldeto.swdk.auth.v2.entities.adapter.enums.SabreGattConnectionStatus
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toFirmwareVersion
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareVersion
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDataServiceDelegate
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDeviceConnectDelegate
import com.beldeto.swdk.auth.v2.internal.ble.core.BluetoothCore
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothPeripheral
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothService
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.file.FileAdapter
import com.beldeto.swdk.utils.logs.Log

import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel

/**
 * Registers itself as both the connect delegate and the DFU service's data delegate, so peripheral
 * callbacks from BluetoothCore and incoming data both land on this instance.
 */
class SabreDfuDataService(
    private val bluetoothServiceCore: BluetoothCore,
    private var bluetoothPeripheral: BluetoothPeripheral
) : Base(), ISabreDfuDataService, IDataServiceDelegate, IDeviceConnectDelegate {

    /**
     * Set true only when startBleService receives a discovered service. It is cleared on
     * disconnect and by stopBleService, so the next start reconnects instead of returning early.
     */
    private var isStartedSuccessful = false

    /**
     * Capacity-one channel carrying 0 for connect and 1 for disconnect. trySend from the callbacks
     * never suspends, and a second result sent before a receive is dropped.
     */
    private var connectionChannel = Channel<Int>(1)

    /**
     * Carries the primary service found during characteristic discovery, which startBleService
     * waits for after its MTU request.
     */
    internal var characteristicChannel = Channel<BluetoothService>(1)

    /**
     * Payload size returned by getMaxPackageSize. It holds DEFAULT_MTU until didMtuChange replaces
     * it.
     */
    private var mMtu = DEFAULT_MTU

    init {
        // The delegate for this peripheral's uuid is unsubscribed before this instance subscribes
        // for the same uuid.
        bluetoothServiceCore.unSubscribeConnectDelegate(bluetoothPeripheral.uuid)
        bluetoothServiceCore.subscribeDeviceConnectDelegate(bluetoothPeripheral.uuid, this)
    }

    /**
     * Null until discovery finds a known primary service, and again after cleanUp. While it is
     * null, the write methods return false or Error.
     */
    private var mDfuBleService: DfuBleService? = null

    private fun cleanUp() {
        mDfuBleService?.cleanUp()
        mDfuBleService = null
    }

    /**
     * Keeps the last service whose lowercased name matches either known identifier, so when both
     * appear, the later one in the list wins. With no match nothing is sent to
     * characteristicChannel, and startBleService's discovery wait runs out.
     */
    private fun getDfuBleService(bluetoothPeripheral: BluetoothPeripheral) {
        val services = bluetoothPeripheral.services
        var primaryService: BluetoothService? = null

        services.forEach {
            Log.d(this, "====DID DISCOVER CHARACTERISTC===services === ${it.name}")
            when (it.name?.lowercase()) {
                "7a420001-3285-3812-84f2-4524897cdcba" -> primaryService = it
                "00001530-1212-efde-1523-785feabcd123" -> primaryService = it
            }
        }

        primaryService?.also { primary ->
            if (mDfuBleService == null) {
                mDfuBleService = when (primary.name?.lowercase()) {
                    "7a420001-3285-3812-84f2-4524897cdcba" -> {
                        SingleCharacteristicDfuService(bluetoothServiceCore, bluetoothPeripheral)
                    }
                    else -> {
                        // Only the second known identifier can reach this branch, and it gets the
                        // multi-characteristic variant.
                        MultiCharacteristicDfuService(bluetoothServiceCore, bluetoothPeripheral)
                    }
                }
            }
            mDfuBleService?.updateCharacteristic(primary)
            mDfuBleService?.delegate = this
            // Tells startBleService that discovery is done. With capacity one, a second signal
            // sent before the receive is dropped.
            characteristicChannel.trySend(primary)
        }
    }

    /**
     * Maps a connection result code to success. Code 0 means connected; codes 1 (disconnect) and 2
     * (lost) each publish a not-connected DataConnectionState event; any other code simply fails.
     */
    private fun waitAndCheckResult(resultCode: Int): Boolean {
        Log.d(this, "check result $resultCode")
        val success: Boolean = when (resultCode) {
            0 -> {
                true
            }
            2 -> {
                Log.d(this, "Lost")
                val dataState = DataConnectionState(
                    identifier = bluetoothPeripheral.uuid,
                    isConnected = false,
                    error = "lost"
                )
                sendEvent("BLE_CONNECTION_CHANGED_EVENT_KEY", dataState)
                false
            }
            1 -> {
                Log.d(this, "Disconnected ")
                val dataState = DataConnectionState(
                    identifier = bluetoothPeripheral.uuid,
                    isConnected = false,
                    error = "disconnect"
                )
                sendEvent("BLE_CONNECTION_CHANGED_EVENT_KEY", dataState)
                false
            }
            else -> {
                false
            }
        }
        return success
    }

    override fun didDataReceived(data: ByteArray) {
        Log.d(this, "did data received : $data")
        waitToSetResult(data)
    }

    override fun didDataServiceConnectionStateChanged(dataConnectionState: DataConnectionState) {
        TODO("Not yet implemented didDataServiceConnectionStateChanged")
    }

    override fun didDeviceConnect(bluetoothPeripheral: BluetoothPeripheral) {
        Log.d(this, "didDeviceConnect.......... " + bluetoothPeripheral.name)
        this.bluetoothPeripheral = bluetoothPeripheral
        // Keeps the newer peripheral object so later connect and disconnect calls use it.
        connectionChannel.trySend(0)
    }

    override fun didDeviceDisconnect(bluetoothPeripheral: BluetoothPeripheral) {
        Log.d(this, "didDeviceDisconnect...." + bluetoothPeripheral.name)
        // Clearing the flag makes the next startBleService call, or a retry, reconnect from
        // scratch.
        isStartedSuccessful = false
        connectionChannel.trySend(1)
    }

    override fun didDiscoverCharacteristc(value: BluetoothPeripheral) {
        Log.v(this, "didDiscoverCharacteristc............")
        getDfuBleService(value)
    }

    override fun didDiscoverServices(bluetoothPeripheral: BluetoothPeripheral) {
        Log.d(this, "did Discover Services : ${bluetoothPeripheral.name}")
    }

    override fun didMtuChange(bluetoothPeripheral: BluetoothPeripheral, mtuValue: Int) {
        Log.d(this, "didMtuChange...: " + bluetoothPeripheral.name + " + " + mtuValue)
        // The negotiated MTU minus 5 becomes the payload size, so a granted 517 gives 512 and a 23
        // gives 18.
        mMtu = mtuValue - 5
    }

    override fun didRssiChange(bluetoothPeripheral: BluetoothPeripheral) {
        Log.d(this, "did RSSI Change : " + bluetoothPeripheral.name + " + " + bluetoothPeripheral.rssi)
    }

    private val DFU_TYPE_CMD: String = "1300"
    private val DFU_VERSION_CMD: String = "1200"
    private var getDfuTypeChannel: Channel<BleBootLoaderType?>? = null
    private var getDfuVersionChannel: Channel<FirmwareVersion>? = null

    /**
     * Sends the type command and waits up to timeoutMs for the reply. The loop runs for i from 0
     * to retryTimes, giving up to four attempts, and restarts the BLE service before every attempt
     * after the first. A failed write or a timeout stops the service and moves on to the next
     * attempt. A reply byte that maps to no known type also leads to another attempt. Returns null
     * when every attempt fails.
     */
    override suspend fun getBootloaderType(timeoutMs: Long): BleBootLoaderType? {
        var type: BleBootLoaderType? = null
        for (i in 0..retryTimes) {
            if (i > 0) {
                startBleService()
            }
            try {
                // A fresh channel for each attempt, so a reply left over from an earlier attempt
                // is not read. waitToSetResult sends into whichever channel is current.
                getDfuTypeChannel = Channel(1)
                val checksum = mDfuBleService?.writeControlPointCharacteristicAsync(DFU_TYPE_CMD.hexStringToByteArray())
                // A null result, which happens when no DFU service has been chosen, counts as
                // failure just like false.
                if (checksum != true) throw Exception("Cannot send the cmd")

                // withTimeout throws when time runs out, and the catch below treats that as a
                // failed attempt.
                type = withTimeout(timeoutMs) {
                    getDfuTypeChannel?.receive()
                }
                // Nulled so that replies arriving after this point are dropped rather than queued.
                getDfuTypeChannel = null
                if (type != null) break
            } catch (e: Exception) {
                Log.e(this, "get bootloader Type Exception : $e")
                stopBleService()
            }
        }
        Log.d(this, "getBootloaderType..." + type)
        return type
    }

    /**
     * Follows the same retry pattern as getBootloaderType, but the restart sits inside the try, so
     * an exception from the restart is caught and uses up an attempt.
     */
    override suspend fun getBootloaderVersion(timeoutMs: Long): FirmwareVersion? {
        var version: FirmwareVersion? = null
        for (i in 0..retryTimes) {
            try {
                if (i > 0) {
                    startBleService()
                }
                getDfuVersionChannel = Channel(1)

                Log.d(this, " get bootloader version  ")
                var checksum = mDfuBleService?.writeControlPointCharacteristicAsync(data = DFU_VERSION_CMD.hexStringToByteArray())

                if (checksum != true) throw Exception("Cannot send the cmd")

                version = withTimeout(timeoutMs) {
                    getDfuVersionChannel?.receive()
                }
                getDfuVersionChannel = null
                if (version != null) break
            } catch (e: Exception) {
                Log.e(this, "get bootloader Version Exception : $e")
                stopBleService()
            }
        }
        Log.d(this, "getBootloaderVersion..." + version)
        return version
    }

    override fun getMaxPackageSize(): Int {
        return mMtu
    }

    /**
     * Routes each notification by its length and first two bytes. A 6-byte reply starting 10 12
     * goes to the version channel, a 3-byte reply starting 10 13 goes to the type channel, and any
     * other payload is published as a data-received event. A matching reply that arrives with no
     * pending request is dropped.
     */
    private fun waitToSetResult(data: ByteArray?) {
        data?.also { d ->
            Log.d(this, "ON CHARACTERISTIC DATA CHANGED ${d.toHexString()}")
            when {
                // A version reply is 6 bytes starting 10 12. d[2] through d[5] are copied into
                // the four version bytes. For example, 10 12 01 02 07 08 gives 01 02 07 08.
                d.size == 6 && d[0] == 0x10.toByte() && d[1] == 0x12.toByte() -> { // GET_VERSION
                    val bytes = ByteArray(4)
                    d.copyInto(bytes, 0, 2, 6)
                    val version = bytes.toFirmwareVersion()
                    getDfuVersionChannel?.trySend(version)
                }
                d.size == 3 && d[0] == 0x10.toByte() && d[1] == 0x13.toByte() -> { // GET_TYPE
                    // The third byte is matched against each BleBootLoaderType value; for example,
                    // 10 13 02 selects the entry whose value is 2. An unknown byte sends null,
                    // which the caller counts as a failed attempt.
                    val type = BleBootLoaderType.values().firstOrNull { it.value == d[2].toInt() }
                    getDfuTypeChannel?.trySend(type)
                }
                else -> {
                    sendEvent("BLE_DATA_RECEIVED_EVENT_KEY", d)
                }
            }
        }
    }

    fun getZipFileAdapter(): FileAdapter {
        return bluetoothServiceCore.getFileAdapter()
    }

    override fun registerBleConnectionChangedEvent(
        observer: Any,
        action: ((DataConnectionState) -> Unit)?
    ) {
        if (action != null) {
            // The cast lets a typed action be stored under the generic event key. Passing null
            // removes this observer's registration instead.
            registerEvent(observer, "BLE_CONNECTION_CHANGED_EVENT_KEY", action as (Any?) -> Unit)
        } else {
            unRegisterEvent(observer, "BLE_CONNECTION_CHANGED_EVENT_KEY")
        }
    }

    override fun registerBleDataReceivedEvent(observer: Any, action: ((ByteArray) -> Unit)?) {
        if (action != null) {
            // Same register-or-remove rule, here for the raw payloads published by
            // waitToSetResult.
            registerEvent(observer, "BLE_DATA_RECEIVED_EVENT_KEY", action as (Any?) -> Unit)
        } else {
            unRegisterEvent(observer, "BLE_DATA_RECEIVED_EVENT_KEY")
        }
    }

    /**
     * Returns true at once if already started. Otherwise it connects and waits up to
     * CONNECT_TIMEOUT ms for the connect callback, treating no answer as code 2 (lost). It then
     * requests MAX_MTU_REQUEST and waits up to a quarter of CONNECT_TIMEOUT, which is 10000 ms,
     * for discovery to deliver the primary service.
     */
    override suspend fun startBleService(): Boolean {
        Log.d(this, "Start ble Service: isStartedSuccessful = $isStartedSuccessful")
        if (isStartedSuccessful) {
            Log.d(this, "Start ble Service return because already started")
            return true
        }
        // Both channels are recreated before connecting, so results left from an earlier session
        // are not consumed.
        connectionChannel = Channel(1)
        characteristicChannel = Channel(1)
        bluetoothServiceCore.connect(bluetoothPeripheral)
        Log.d(this, "startBleService - connect ", bluetoothPeripheral.uuid)
        val resultCode = withTimeoutOrNull(CONNECT_TIMEOUT.toLong()) {
            connectionChannel.receive()
        }
        val connected = waitAndCheckResult(resultCode ?: 2)
        // The flag is still false at this point, so a failed connect returns false.
        if (!connected) return isStartedSuccessful

        Log.d(this, "Connected")

        val service = bluetoothServiceCore.blueFalconAdapter
        service.changeMTU(bluetoothPeripheral, MAX_MTU_REQUEST)

        Log.d(this, "Getting characteristic ...")

        var characteristics: BluetoothService? = null
        withTimeout((CONNECT_TIMEOUT / 4).toLong()) {
            characteristics = characteristicChannel.receive()
        }
        delay(500)
        isStartedSuccessful = characteristics != null
        return isStartedSuccessful
    }

    /**
     * Clears the flag first, then disconnects and pauses 500 ms. The finally block drops the DFU
     * service even if the disconnect or the pause throws, so the next discovery builds a new
     * service object.
     */
    override suspend fun stopBleService() {
        Log.d(this, "stop BLE service")
        try {
            isStartedSuccessful = false
            bluetoothServiceCore.disconnect(bluetoothPeripheral)
            Log.d(this, "Wait for Disconnected")
            delay(500)
        } finally {
            Log.d(this, "CLEAN UP")
            cleanUp()
        }
    }

    override suspend fun writeControlPointCharacteristicAsync(
        data: ByteArray,
        timeoutMs: Long
    ): Boolean {
        // withTimeout throws when the write takes longer than timeoutMs. A null result, when no
        // DFU service is set, becomes false.
        return withTimeout(timeoutMs) {
            mDfuBleService?.writeControlPointCharacteristicAsync(data)
        } ?: false
    }

    override suspend fun writePacketCharacteristicWithoutResponseAsync(data: ByteArray): Boolean {
        // No timeout is applied here, and a missing DFU service yields false.
        return mDfuBleService?.writePacketCharacteristicWithoutResponseAsync(data) ?: false
    }

    override suspend fun writeValueNoResponseAsync(
        data: ByteArray,
        timeoutMs: Long
    ): SabreGattConnectionStatus {
        // A missing DFU service yields SabreGattConnectionStatus.Error, while exceeding timeoutMs
        // throws instead.
        return withTimeout(timeoutMs) {
            mDfuBleService?.writeValueNoResponseAsync(data)
        } ?: SabreGattConnectionStatus.Error
    }

    companion object {
        const val DEFAULT_MTU = 17
        const val MAX_MTU_REQUEST = 517
        /**
         * In milliseconds. startBleService also derives its 10000 ms discovery wait from this
         * value.
         */
        const val CONNECT_TIMEOUT = 40000
        const val DISCONNECT_TIMEOUT = 12000
        const val CONNECT_TRY = 1
        /**
         * Number of retries after the first try, giving four attempts in each bootloader query.
         */
        private const val retryTimes = 3
    }
}
