package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.auth.v2.entities.converted.BeaconV2
import com.beldeto.swdk.auth.v2.service.helper.SerialParserHelper
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.services.helpers.ble.AppBleState
import com.beldeto.swdk.domain.services.helpers.utils.UtilsHelper
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log

class Scanning : DomainBase() {

    /** Whether the beacon service has been initialized */
    private var beaconInitialized = false

    /** Per-sensor credential status for leashing */
    internal val credentialsForLeashingStatus: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Checks if a sensor has credentials available for leashing.
     * Returns true if the sensor has no recorded status.
     *
     * @param sensor The sensor to check
     * @return true if credentials are available or sensor is unknown
     */
    private fun hasCredentialForLeashing(sensor: Sensor): Boolean {
        // A serial with no recorded status counts as available; only an explicit false entry
        // blocks leashing.
        return if (credentialsForLeashingStatus.containsKey(sensor.serial)) {
            credentialsForLeashingStatus.getValue(sensor.serial)
        } else {
            true
        }
    }

    /**
     * Initializes the iBeacon service.
     * Registers a delegate to receive ranging callbacks, passing the current leashing state.
     */
    private suspend fun initBeacon() {
        // Repeat calls return here, so the delegate is registered once, and the leashing state it
        // receives is read only on the first successful initialization.
        if (beaconInitialized) return
        val context = Base.context.applicationContext ?: throw ErrorDetail(
            code = ErrorCode.Unhandle,
            message = "Context null at Scanning",
        )
        beaconService.initialize(
            context = context,
        )
        // Register delegate
        beaconService.registerDelegate(
            isLeashAttemptAvailable = AppBleState.instance.isLeashing(),
            onRanging = { list ->
                onRanging(list)
            },
        )
        // Set only after initialize and registerDelegate both return, so if either throws, the
        // next call retries the whole setup.
        beaconInitialized = true
    }

    /**
     * Checks if a device name corresponds to a known cache device name.
     *
     * @param name The device name to check
     * @return true if the name matches a known cache device name
     */
    private fun isCacheName(name: String): Boolean {
        // Matching ignores case but needs the whole name, so "SABRE" matches and "Sabre-1" does
        // not.
        return name.lowercase() == "sabre" || name.lowercase() == "cyble" || name.lowercase() == "n/a"
    }

    /**
     * Checks if a serial number identifies a universal sensor.
     *
     * @param serial The sensor serial number
     * @return true if the serial identifies a universal sensor
     */
    private suspend fun isUniversalSensor(serial: String): Boolean {
        // Empty serials and any length other than 16 are rejected before parsing.
        if (serial.isEmpty()) return false
        if (serial.length != 16) return false
        val serialParser = SerialParserHelper(serial = serial)
        val id = UtilsHelper.toUShort(serialParser.credentialSystemId)
        val allCredSystem = getUniCredentialSystem()
        // Ids are compared as strings, so a parsed id of 258 matches only a system whose id is
        // "258".
        val currentCredSystem = allCredSystem.firstOrNull { it.id == id.toString() }
        return currentCredSystem != null
    }

    /**
     * Validates that an RSSI value is within acceptable range.
     *
     * @param rssi The RSSI value to validate
     * @return true if RSSI is between -100 and 0 (inclusive)
     */
    private fun isValidRssi(rssi: Int): Boolean {
        // Both bounds are inclusive: -100 and 0 pass, while -101 and 1 fail.
        return rssi <= 0 && rssi >= -100
    }

    /**
     * Callback invoked when beacons are ranged.
     * Queues each detected beacon in a new background coroutine.
     *
     * @param list Set of detected beacons
     */
    private fun onRanging(list: Set<BeaconV2>) {
        Log.v(this, "onRanging=== ${list.size}")
        list.forEach {
            // Each beacon is queued in its own coroutine, so the queueing order is not tied to the
            // set's order.
            startCoroutineNewScope(background, this) { queueObject(it) }
        }
    }

    private fun processBeacon(beacon: BeaconV2) {
    }
}
