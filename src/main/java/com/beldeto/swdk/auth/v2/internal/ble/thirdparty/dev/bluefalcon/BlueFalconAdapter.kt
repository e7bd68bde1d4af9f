/*
 * Drives Android's Bluetooth LE stack and turns every callback into BlueFalconDelegate events.
 * Per-device state is kept in synchronized maps keyed by device address: cached peripheral
 * records, open GATT connections, pending write and MTU results, and the centrals connected to the
 * local server. The suspending calls (write status, MTU change, advertising start) each register a
 * CompletableDeferred, start the Android operation, and wait up to WRITE_TIMEOUT_MS for the
 * matching callback to complete it. A connection goes through connectGatt, STATE_CONNECTED and
 * then automatic service discovery, so callers wait for didDiscoverServices before reading,
 * writing or subscribing. A broadcast receiver registered at construction reports the radio being
 * turned on or off.
 */
package com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.ParcelUuid
import com.beldeto.swdk.auth.v2.entities.BleConfig
import com.beldeto.swdk.auth.v2.entities.adapter.enums.CharacteristicWriteType
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IBlueFalconAdapter
import com.beldeto.swdk.auth.v2.internal.ble.entites.consts.BleConst
import com.beldeto.swdk.utils.logs.Log
import java.util.Collections
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The BLE adapter on Android's radio. As a central it scans for the readers' advertised services
 * (serviceUuid and scanUuids), connects over GATT, discovers, reads, writes and subscribes. As a
 * peripheral (leashing) it advertises a service and serves one characteristic from a GATT server,
 * notifying the central that connects. Every result goes to the delegates.
 */
@Suppress("DEPRECATION", "MissingPermission")
class BlueFalconAdapter(
    private val context: Application,
    private val serviceUuid: String,
    private val scanUuids: List<String>,
) : BlueFalconAdapterCommon(), IBlueFalconAdapter {
    /**
     * Events go to a copy of this set taken at dispatch, so a delegate can add or remove delegates
     * from inside its own callback.
     */
    override val delegates: MutableSet<BlueFalconDelegate> = mutableSetOf()
    /**
     * Set true by scan and false by stopScanning or by a scan failure.
     */
    override var isScanning = false
    /**
     * True only when the stack confirmed the last startAdvertising within the timeout.
     */
    override var isAdvertising = false

    /**
     * A device without Bluetooth gives a null adapter, and every use below treats null as nothing
     * to do.
     */
    private val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    private val adapter: BluetoothAdapter? get() = manager.adapter
    /**
     * Callbacks may run on a thread other than the callers', so each shared map is wrapped with
     * synchronizedMap.
     */
    private val peripherals = Collections.synchronizedMap(mutableMapOf<String, BluetoothPeripheral>())
    /**
     * At most one open BluetoothGatt per address; any earlier one is closed before it is replaced
     * or removed.
     */
    private val gatts = Collections.synchronizedMap(mutableMapOf<String, BluetoothGatt>())
    /**
     * One pending result per address, replaced by each write and completed by
     * onCharacteristicWrite, or with false when the device disconnects.
     */
    private val writeResults = Collections.synchronizedMap(mutableMapOf<String, CompletableDeferred<Boolean>>())
    /**
     * Removed as soon as onMtuChanged completes it.
     */
    private val mtuResults = Collections.synchronizedMap(mutableMapOf<String, CompletableDeferred<Int>>())
    /**
     * Caps how many centrals the local GATT server accepts; startAdvertising overwrites it with
     * config.maxConnection.
     */
    private var maxConnection = BleConst.DEFAULT_BLE_LEASHING_MAX_CONNECTIONS
    /**
     * Built on the first startAdvertising and kept until stopAdvertising closes it.
     */
    private var gattServer: BluetoothGattServer? = null
    private var serverCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Centrals connected to the local server, keyed by address; notifyDataToCentral finds its
     * target here.
     */
    private val centrals = Collections.synchronizedMap(mutableMapOf<String, BluetoothDevice>())
    /**
     * Belongs to the latest startAdvertising call; the advertise callback completes it.
     */
    private var advertiseResult: CompletableDeferred<Boolean>? = null

    /**
     * The receiver is registered on the application context, so state changes are reported for as
     * long as the process runs.
     */
    init {
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                // The transitional TURNING_ON and TURNING_OFF states are not reported.
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    delegates.toList().forEach { it.onStateChanged(state == BluetoothAdapter.STATE_ON) }
                }
            }
        }, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    override val isBluetoothOn: Boolean get() = adapter?.isEnabled == true

    /**
     * Requires both multiple-advertisement support and an advertiser object; false when there is
     * no adapter.
     */
    override val isSupportAdvertising: Boolean
        get() = adapter?.let { it.isMultipleAdvertisementSupported && it.bluetoothLeAdvertiser != null } == true

    /** Android needs a pause between the steps of an LF exchange (connect, init package, read). */
    override fun lfDelayBaseOnPlatform(): Long = LF_DELAY_MS

    /**
     * Takes effect on the next incoming connection; centrals already connected are not dropped.
     */
    override fun setMaxConnection(max: Int) {
        maxConnection = max
    }

    private fun each(event: (BlueFalconDelegate) -> Unit) = delegates.toList().forEach(event)

    /**
     * Reuses the record held for an address, so delegates get the same object for a device across
     * events; otherwise it creates one from the device's name.
     */
    private fun peripheral(device: BluetoothDevice): BluetoothPeripheral =
        peripherals.getOrPut(device.address) { BluetoothPeripheral(device, device.address, device.name) }

    // <editor-fold desc="central">
    private val scanCallback = object : ScanCallback() {
        // Each result builds a fresh record with the RSSI, the first manufacturer data entry, the
        // TX power (ScanRecord reports Integer.MIN_VALUE when it is absent) and the first
        // advertised service UUID.
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val record = result.scanRecord
            val manufacturer = record?.manufacturerSpecificData
            val found = BluetoothPeripheral(
                result.device,
                result.device.address,
                record?.deviceName ?: result.device.name,
                result.rssi.toFloat(),
                manufacturer?.takeIf { it.size() > 0 }?.valueAt(0),
                record?.txPowerLevel?.takeIf { it != Int.MIN_VALUE },
                record?.serviceUuids?.firstOrNull()?.toString(),
            )
            // An address already held is passed update(found); when none is held, found is stored
            // under that address.
            peripherals[found.uuid]?.update(found) ?: peripherals.put(found.uuid, found)
            each { it.didDiscoverDevice(found) }
        }

        // No delegate is told; callers can only see the failure through isScanning.
        override fun onScanFailed(errorCode: Int) {
            Log.e(this, "scan failed: $errorCode")
            isScanning = false
        }
    }

    /**
     * Returns without scanning when there is no scanner, for example with Bluetooth off.
     */
    override fun scan() {
        val scanner = adapter?.bluetoothLeScanner ?: return
        // One filter per UUID, and Android reports a device that matches any of them; with
        // serviceUuid and two scanUuids there are three filters. A malformed UUID string makes
        // fromString throw.
        val filters = (listOf(serviceUuid) + scanUuids).map {
            ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(it)).build()
        }
        // Set before startScan, so a failure reported by onScanFailed clears it afterwards.
        isScanning = true
        scanner.startScan(filters, ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback)
    }

    /**
     * Needs the same callback object that scan passed, which is why scanCallback is a field.
     */
    override fun stopScanning() {
        adapter?.bluetoothLeScanner?.stopScan(scanCallback)
        isScanning = false
    }

    /**
     * One callback serves every connection; the device on each gatt selects the peripheral record.
     */
    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            val peripheral = peripheral(gatt.device)
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatts[peripheral.uuid] = gatt
                each { it.didConnect(peripheral) }
                // Service discovery starts right after connecting, and onServicesDiscovered then
                // reports the services.
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The connection is closed and forgotten, and a pending write is completed with
                // false so getWriteCharacteristicStatus returns at once instead of waiting for the
                // timeout.
                gatts.remove(peripheral.uuid)?.close()
                writeResults.remove(peripheral.uuid)?.complete(false)
                each { it.didDisconnect(peripheral) }
            }
        }

        // The status is not checked; characteristics arrive with the services, so both discovery
        // events are raised back to back.
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val peripheral = peripheral(gatt.device)
            peripheral.services = gatt.services.map { BluetoothService(it) }
            each { it.didDiscoverServices(peripheral) }
            each { it.didDiscoverCharacteristics(peripheral) }
        }

        // On Android 13 and later the stack calls this overload with the value; overriding it
        // without calling super keeps the older overload below from also running.
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            changed(gatt, characteristic, value)
        }

        // Older Android versions deliver the value only through characteristic.value; a null value
        // is dropped.
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            changed(gatt, characteristic, characteristic.value ?: return)
        }

        // A successful read is reported as a value change, and a failed read raises no event.
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) changed(gatt, characteristic, characteristic.value ?: return)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val peripheral = peripheral(gatt.device)
            val success = status == BluetoothGatt.GATT_SUCCESS
            // The deferred stays in writeResults, so later status queries return the same result
            // until the next write replaces it.
            writeResults[peripheral.uuid]?.complete(success)
            each { it.didCharacteristcWrite(peripheral, BluetoothCharacteristic(characteristic), success) }
        }

        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            val peripheral = peripheral(gatt.device)
            // The status is ignored, and the descriptor's current value is passed along with it.
            each { it.didReadDescriptor(peripheral, BluetoothCharacteristicDescriptor(descriptor, descriptor.value)) }
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
            val peripheral = peripheral(gatt.device)
            peripheral.updateRssi(rssi.toFloat())
            each { it.didRssiUpdate(peripheral) }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            val peripheral = peripheral(gatt.device)
            mtuResults.remove(peripheral.uuid)?.complete(mtu)
            each { it.didUpdateMTU(peripheral, mtu) }
        }

        // The value is cloned so each delegate holds its own bytes, unaffected by later changes to
        // the array the stack passed in.
        private fun changed(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            val peripheral = peripheral(gatt.device)
            each { it.didCharacteristcValueChanged(peripheral, BluetoothCharacteristic(characteristic, value.clone())) }
        }
    }

    override fun connect(
        bluetoothPeripheral: BluetoothPeripheral,
        autoConnect: Boolean,
        forceBleTransport: Boolean,
        shouldSendUiUpdate: Boolean
    ) {
        // Uses the scanned device if the record has one, else looks up the address; with neither
        // there is no connection and no event.
        val device = bluetoothPeripheral.device ?: adapter?.getRemoteDevice(bluetoothPeripheral.uuid) ?: return
        peripherals[bluetoothPeripheral.uuid] = bluetoothPeripheral
        // Closing the earlier connection first keeps one GATT per address.
        gatts.remove(bluetoothPeripheral.uuid)?.close()
        val transport = if (forceBleTransport) BluetoothDevice.TRANSPORT_LE else BluetoothDevice.TRANSPORT_AUTO
        // connectGatt can return null, in which case nothing is stored; onConnectionStateChange
        // stores the gatt again once connected.
        device.connectGatt(context, autoConnect, gattCallback, transport)?.let { gatts[bluetoothPeripheral.uuid] = it }
    }

    override fun disconnect(bluetoothPeripheral: BluetoothPeripheral) {
        // Only disconnects; the gatt is closed and removed later, when STATE_DISCONNECTED arrives.
        gatts[bluetoothPeripheral.uuid]?.disconnect()
    }

    /** Forgets the peripheral and closes its connection; false when none was held. */
    override fun unSubscribeDevicePeripheral(uuid: String): Boolean? {
        // Closing unregisters the callback, so no didDisconnect follows for this device.
        gatts.remove(uuid)?.close()
        centrals.remove(uuid)
        // True only if a peripheral record was held for uuid.
        return peripherals.remove(uuid) != null
    }

    override fun writeCharacteristic(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        value: String,
        writeType: Int?
    ) {
        // The string is sent as its UTF-8 bytes, and the queued-or-not result is dropped.
        writeCharacteristic(bluetoothPeripheral, bluetoothCharacteristic, value.encodeToByteArray(), writeType)
    }

    /** Only an explicit WithResponse asks the reader to acknowledge the write. */
    override fun writeCharacteristic(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        value: ByteArray,
        writeType: Int?
    ): Boolean {
        // False when there is no open connection for the address.
        val gatt = gatts[bluetoothPeripheral.uuid] ?: return false
        val characteristic = bluetoothCharacteristic.characteristic
        // Example: a null writeType, or any value other than WithResponse's ordinal, gives
        // WRITE_TYPE_NO_RESPONSE.
        characteristic.writeType = if (writeType == CharacteristicWriteType.WithResponse.ordinal)
            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT else BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        characteristic.value = value
        // The deferred is replaced before the write starts, so getWriteCharacteristicStatus always
        // reports this write.
        writeResults[bluetoothPeripheral.uuid] = CompletableDeferred()
        // True only means the stack accepted the write; the outcome arrives later through
        // onCharacteristicWrite.
        return gatt.writeCharacteristic(characteristic)
    }

    /** The status of the last write, once the stack has sent it; null if none arrives in time. */
    override suspend fun getWriteCharacteristicStatus(bluetoothPeripheral: BluetoothPeripheral): Boolean? {
        // Null when no write has been made to this address.
        val result = writeResults[bluetoothPeripheral.uuid] ?: return null
        return withTimeoutOrNull(WRITE_TIMEOUT_MS) { result.await() }
    }

    private fun subscribe(peripheral: BluetoothPeripheral, characteristic: BluetoothCharacteristic, enable: Boolean, value: ByteArray) {
        val gatt = gatts[peripheral.uuid] ?: return
        // Notifications are enabled locally first; the descriptor write then asks the remote
        // device to send them. Without a connection nothing happens, and without the descriptor
        // only the local switch changes.
        gatt.setCharacteristicNotification(characteristic.characteristic, enable)
        characteristic.characteristic.getDescriptor(CLIENT_CONFIG)?.let {
            it.value = if (enable) value else BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(it)
        }
    }

    /**
     * Writes the standard 0x01 0x00 configuration value when notify is true.
     */
    override fun notifyCharacteristic(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        notify: Boolean
    ) = subscribe(bluetoothPeripheral, bluetoothCharacteristic, notify, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)

    /**
     * Writes the standard 0x02 0x00 configuration value when indicate is true.
     */
    override fun indicateCharacteristic(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        indicate: Boolean
    ) = subscribe(bluetoothPeripheral, bluetoothCharacteristic, indicate, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)

    /**
     * 0x03 0x00 sets the notification bit and the indication bit together.
     */
    override fun notifyAndIndicateCharacteristic(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        enable: Boolean
    ) = subscribe(bluetoothPeripheral, bluetoothCharacteristic, enable, byteArrayOf(0x03, 0x00))

    override fun readCharacteristic(bluetoothPeripheral: BluetoothPeripheral, bluetoothCharacteristic: BluetoothCharacteristic) {
        // The value is delivered through onCharacteristicRead as a value change.
        gatts[bluetoothPeripheral.uuid]?.readCharacteristic(bluetoothCharacteristic.characteristic)
    }

    override fun readDescriptor(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        bluetoothCharacteristicDescriptor: BluetoothCharacteristicDescriptor
    ) {
        gatts[bluetoothPeripheral.uuid]?.readDescriptor(bluetoothCharacteristicDescriptor.gattDescriptor)
    }

    /** The MTU the reader agreed to, or -1 if it does not answer in time. */
    override suspend fun changeMTU(bluetoothPeripheral: BluetoothPeripheral, mtuSize: Int): Int {
        val gatt = gatts[bluetoothPeripheral.uuid] ?: return -1
        // The deferred is registered before requestMtu, so even a fast callback finds it.
        val result = CompletableDeferred<Int>().also { mtuResults[bluetoothPeripheral.uuid] = it }
        // -1 when the stack refuses the request.
        if (!gatt.requestMtu(mtuSize)) return -1
        return withTimeoutOrNull(WRITE_TIMEOUT_MS) { result.await() } ?: -1
    }
    // </editor-fold>

    // <editor-fold desc="peripheral (leashing)">
    private val serverCallback = object : BluetoothGattServerCallback() {
        override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Example: with maxConnection 2 and two centrals already connected, a third is
                // cancelled and no didConnect is raised.
                if (centrals.size >= maxConnection) {
                    gattServer?.cancelConnection(device)
                    return
                }
                // peripheral(device) keys the record by the same address, so its uuid matches this
                // key when notifyDataToCentral looks the device up.
                centrals[device.address] = device
                each { it.didConnect(peripheral(device)) }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                centrals.remove(device.address)
                each { it.didDisconnect(peripheral(device)) }
            }
        }

        override fun onCharacteristicWriteRequest(
            device: BluetoothDevice, requestId: Int, characteristic: BluetoothGattCharacteristic,
            preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray
        ) {
            // The response echoes the written bytes, and the write is then reported as a value
            // change from that central.
            if (responseNeeded) gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value)
            val peripheral = peripheral(device)
            each { it.didCharacteristcValueChanged(peripheral, BluetoothCharacteristic(characteristic, value.clone())) }
        }

        override fun onCharacteristicReadRequest(device: BluetoothDevice, requestId: Int, offset: Int, characteristic: BluetoothGattCharacteristic) {
            // Answers with the characteristic's stored value, which notifyDataToCentral last set.
            gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characteristic.value)
        }

        override fun onDescriptorWriteRequest(
            device: BluetoothDevice, requestId: Int, descriptor: BluetoothGattDescriptor,
            preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray
        ) {
            // Keeps the central's subscription value on the descriptor.
            descriptor.value = value
            if (responseNeeded) gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value)
        }

        override fun onNotificationSent(device: BluetoothDevice, status: Int) {
            // Marks the sending channel free, which lets the next notifyDataToCentral past
            // waitForPeripheral.
            readyToUpdateSubscribers()
        }

        // Reported only; changeMTU never waits on the server side.
        override fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
            val peripheral = peripheral(device)
            each { it.didUpdateMTU(peripheral, mtu) }
        }
    }

    private val advertiseCallback = object : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
            advertiseResult?.complete(true)
        }

        override fun onStartFailure(errorCode: Int) {
            Log.e(this, "advertising failed: $errorCode")
            advertiseResult?.complete(false)
        }
    }

    /**
     * Serves config.serverUUID with the reader data characteristic and advertises
     * config.advertisingUUID, connectable, at the configured power and interval.
     */
    override suspend fun startAdvertising(config: BleConfig): Boolean {
        val advertiser = adapter?.bluetoothLeAdvertiser ?: return false
        maxConnection = config.maxConnection
        // The server is built only once, so later calls keep the first serverUUID until
        // stopAdvertising.
        if (gattServer == null) {
            val characteristic = BluetoothGattCharacteristic(
                UUID.fromString(BleConst.BLE_CHARACTERISTIC_UUID),
                BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
            )
            // The configuration descriptor lets a central subscribe to notifications.
            characteristic.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
            val service = BluetoothGattService(UUID.fromString(config.serverUUID), BluetoothGattService.SERVICE_TYPE_PRIMARY)
            service.addCharacteristic(characteristic)
            // When openGattServer returns null, nothing is stored and the call returns false.
            gattServer = manager.openGattServer(context, serverCallback)?.also { it.addService(service) } ?: return false
            serverCharacteristic = characteristic
        }
        // Example: an interval of 150 gives BALANCED, and 300 gives LOW_POWER.
        val mode = when {
            config.advertisingInterval <= 100 -> AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY
            config.advertisingInterval <= 250 -> AdvertiseSettings.ADVERTISE_MODE_BALANCED
            else -> AdvertiseSettings.ADVERTISE_MODE_LOW_POWER
        }
        // The power is clamped to the four TX levels Android accepts, 0 to 3; 5 becomes 3.
        val settings = AdvertiseSettings.Builder().setAdvertiseMode(mode)
            .setTxPowerLevel(config.power.coerceIn(0, 3)).setConnectable(true).build()
        val data = AdvertiseData.Builder().addServiceUuid(ParcelUuid.fromString(config.advertisingUUID)).build()
        // When advertiseSapLocalName is not empty, the scan response includes the adapter's own
        // Bluetooth name.
        val response = AdvertiseData.Builder().setIncludeDeviceName(config.advertiseSapLocalName.isNotEmpty()).build()
        val result = CompletableDeferred<Boolean>().also { advertiseResult = it }
        advertiser.startAdvertising(settings, data, response, advertiseCallback)
        // A failure or no answer within WRITE_TIMEOUT_MS leaves isAdvertising false.
        isAdvertising = withTimeoutOrNull(WRITE_TIMEOUT_MS) { result.await() } == true
        return isAdvertising
    }

    override suspend fun stopAdvertising() {
        adapter?.bluetoothLeAdvertiser?.stopAdvertising(advertiseCallback)
        // Closing the server drops every central, so the next startAdvertising builds a new one.
        gattServer?.close()
        gattServer = null
        centrals.clear()
        isAdvertising = false
    }

    /** Notifies the central once the previous notification has been sent; false if it is gone. */
    override suspend fun notifyDataToCentral(
        bluetoothPeripheral: BluetoothPeripheral,
        data: ByteArray,
        timeoutInMiliSeconds: Long
    ): Boolean {
        val device = centrals[bluetoothPeripheral.uuid] ?: return false
        val server = gattServer ?: return false
        val characteristic = serverCharacteristic ?: return false
        // Waits for the previous notification to be sent, for at most timeoutInMiliSeconds.
        if (!waitForPeripheral(timeoutInMiliSeconds, bluetoothPeripheral.uuid)) return false
        // The channel is marked busy under the lock before sending, so a parallel call waits for
        // onNotificationSent.
        synchronized(locker) { blePeripheralAvailableForSending = false }
        characteristic.value = data
        // confirm is false, so this is sent as a notification rather than an indication; if the
        // stack rejects it, no onNotificationSent will come, so the channel is freed here.
        return server.notifyCharacteristicChanged(device, characteristic, false).also {
            if (!it) readyToUpdateSubscribers()
        }
    }
    // </editor-fold>

    companion object {
        /**
         * Returned by lfDelayBaseOnPlatform, in milliseconds.
         */
        private const val LF_DELAY_MS = 200L
        /**
         * Bounds the waits for the write status, the MTU change and the advertising start.
         */
        private const val WRITE_TIMEOUT_MS = 3000L
        /**
         * The standard Client Characteristic Configuration descriptor (0x2902), shared by the
         * central and server code.
         */
        private val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
