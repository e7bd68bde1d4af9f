package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.converted.IBleDevice
import com.beldeto.swdk.auth.v2.entities.sensor.RssiInfo
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.services.implementations.CreatorSensorImpl
import com.beldeto.swdk.sharing.utils.MemoryCache
import com.beldeto.swdk.utils.coroutine.background
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class Scanning: DomainBase() {

    /**
     * getSampleRSSI forces this to false for its sampling window, then puts back the value it
     * found.
     */
    private var isScanningPaused = false

    var isInstallerMode = false
        private set

    var scanForAllReader = false
        private set
    /**
     * This is non-null only while getSampleRSSI is sampling. A second concurrent call replaces the
     * first one's callback.
     */
    private var receiveRssiSample: ((Sensor, RssiInfo) -> Unit)? = null

    /**
     * 30 * 1000 = 30000 ms, passed as the expiry to each of the three caches below.
     */
    private val cacheExpiredMS = 30 * 1_000L
    private var devicesCached: MemoryCache<Sabre> = MemoryCache(cacheExpiredMS)
    private var installerDeviceCached: MemoryCache<Sabre> = MemoryCache(cacheExpiredMS)
    private var otherDevicesCached: MemoryCache<Sabre> = MemoryCache(cacheExpiredMS)
    /**
     * Within this class, only isAlive reads this list, looking for any Sabre entry.
     */
    private val scanObjects = mutableListOf<IBleDevice>()

    /**
     * Sample a series of RSSI values for a given identify during a specified time interval.
     *
     * This function listens to the BLE scanned signals for a specific identifier and
     * collects RSSI values during the given time duration.
     *
     * @param identifier The identifier of the sensor for which RSSI values are sampled.
     * @param timeForCalMs The duration of time (in milliseconds) for which RSSI values are collected.
     * @return A list of sampled RSSI values, or `null` if the list is not received within twice the given time.
     */
    suspend fun getSampleRSSI(identifier: String, timeForCalMs: Long): List<Int>? {
        // Create a channel to receive the list of RSSI values asynchronously
        val rssiValuesChannel = Channel<List<Int>>(1)

        // Run the sampling on the background dispatcher
        withContext(background) {

            // Store the current scanning pause state
            val isPauseScanningCache = isScanningPaused

            // Initialize an empty list to store the collected RSSI values
            val rssiValues = mutableListOf<Int>()

            // The finally block always clears the callback and restores the pause flag, even if
            // the caller is cancelled during the delay. This keeps sampling from leaving scanning
            // forced on.
            try {

                // Temporarily enable scanning regardless of the previous state
                isScanningPaused = false

                // Set up a callback to receive RSSI samples
                receiveRssiSample = { scanned: Sensor, rssi: RssiInfo ->

                    // Parse the target identifier and the scanned sensor's identifier or UUID
                    val targetIdentifier = SensorExt.parseIdentify(identifier)
                    val scannableSensorIdentifier = scanned.identifier?.let { SensorExt.parseIdentify(it) }
                    val scannableSensorUUID = SensorExt.parseIdentify(scanned.uuid)

                    // If the scanned sensor matches the target identifier or UUID
                    if(scannableSensorIdentifier == targetIdentifier || scannableSensorUUID == targetIdentifier) {
                        // Add the received RSSI value to the list
                        rssiValues.add(rssi.rssi)
                    }
                }

                // Wait for the specified time duration to collect RSSI values
                delay(timeForCalMs)

                // Send the collected RSSI values to the channel asynchronously
                rssiValuesChannel.trySend(rssiValues)

            } finally {

                // Clear the callback for receiving RSSI samples
                receiveRssiSample = null

                // Restore the previous scanning pause state
                isScanningPaused = isPauseScanningCache
            }
        }

        // Retrieve the list of RSSI values from the channel with a timeout of twice the given time
        return withTimeoutOrNull(timeForCalMs * 2) {
            // The channel holds one item and is filled before withContext returns, so this
            // normally returns at once. With timeForCalMs of 0 or less, withTimeoutOrNull returns
            // null without receiving. For 500 ms, the wait limit is 1000 ms.
            rssiValuesChannel.receive()
        }
    }
    /**
     * Gets the current scanning status of the BLE service.
     *
     * @return `true` if scanning is active; otherwise, `false`.
     */
    fun getStatus(): Boolean {
        // This reports the scanning service's own status, not isScanningPaused.
        return scanningService.scanningStatus
    }

    /**
     * Initiates the exchanger service using the device identifier if it is not empty.
     *
     * This function retrieves a list of online devices and selects the target device based on the provided identifier.
     * If the identifier is empty, it selects the device with the lowest RSSI value. Once a target device
     * is found, it initiates the exchanger service for that device.
     *
     * @param identifier The identifier of the device, compared with the device UUID. If empty, the function selects the device with the lowest RSSI value.
     * @return The UUID of the selected device if successful; otherwise, `null`.
     */
    suspend fun initSabreExchanger(identifier: String): String? {
        // Get the list of online devices
        val onlineDevices = getOnlineDevices()

        // Find the target device based on the provided identifier or the RSSI value
        val scannedSabre = onlineDevices.let { devices ->
            if(identifier.isEmpty()) {
                // Find the device with the minimum RSSI if no identifier is provided
                devices.minByOrNull { it.rssi ?: Int.MAX_VALUE }
            } else {
                // Find the device matching the identifier if provided
                devices.find { sabre: Sabre ->
                    val deviceUUID = sabre.device?.uuid?.let { SensorExt.parseIdentify(it) }
                    // Both sides go through parseIdentify so that differently formatted
                    // identifiers compare equal.
                    deviceUUID == SensorExt.parseIdentify(identifier)
                }
            }
        }

        // Get the target device from the scanned results or return null if no match is found
        val targetDevice = scannedSabre?.device ?: return null

        // Initialize the exchanger service with the target device UUID and a creator
        scanningService.initExchangerService(
            LfRequestContext(uuid = targetDevice.uuid),
            null,
            CreatorSensorImpl()
        )

        // Return the UUID of the successfully initialized device
        return targetDevice.uuid
    }

    /**
     * Checks if the scanning service is alive by verifying if there are any cached devices
     * or any scanned Sabre objects.
     *
     * @return A boolean indicating whether the scanning service is alive.
     */
    suspend fun isAlive(): Boolean {
        // The device cache is checked first, and scanObjects is only searched when the cache is
        // empty.
        val devicesCached = devicesCached.count() > 0
        return if (devicesCached) true
        else scanObjects.any { it is Sabre }
    }

    /**
     * Registers a callback to be triggered when the Bluetooth state changes.
     * This function listens for changes in the Bluetooth state and, if Bluetooth is disabled,
     * it starts a new coroutine in the background.
     *
     * @param state A callback function that receives a [Boolean] indicating the
     * state of Bluetooth (true if enabled, false if disabled).
     */
    fun onBluetoothStateChanged(state: (Boolean) -> Unit) {
        // Obtain the current scope of the object for use in coroutines
        val scope = this@Scanning

        // Register a callback to listen for changes in the Bluetooth state
        bleAuthenticationSvc.onBluetoothStateChanged(scope) { bluetoothStateChanged ->

            // Notify the provided callback with the new Bluetooth state
            state.invoke(bluetoothStateChanged)

            // If Bluetooth is disabled, start a new coroutine to handle the state change
            if (!bluetoothStateChanged) {
                // Launch a new coroutine in the background to execute the bluetoothStateChangedBlock
                scope.startCoroutineNewScope(background, scope) {
                    // This runs only when Bluetooth turns off, and only after the caller's state
                    // callback has been told.
                    scope.bluetoothStateChangedBlock().invoke(this)
                }
            }
        }
    }

    /**
     * Pauses or resumes the scanning operation in the service.
     * The maintenance of the device caches is paused or resumed along with it.
     *
     * @param pause A boolean indicating whether to pause or resume scanning.
     *                If true, scanning is paused; if false, scanning is resumed.
     */
    fun pauseScanning(pause: Boolean) {
        // The flag is set before cache maintenance changes, so getSampleRSSI reads the new value
        // as its saved state.
        isScanningPaused = pause

        // All three caches are paused or resumed together, keeping their maintenance in step with
        // the scanning flag.
        if (pause) {
            devicesCached.pauseMaintenance()
            otherDevicesCached.pauseMaintenance()
            installerDeviceCached.pauseMaintenance()
        } else {
            devicesCached.resumeMaintenance()
            otherDevicesCached.resumeMaintenance()
            installerDeviceCached.resumeMaintenance()
        }
    }

}
