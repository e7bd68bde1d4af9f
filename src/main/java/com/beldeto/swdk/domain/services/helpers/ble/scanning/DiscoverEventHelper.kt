/*
 * Converts scanned Sabre and Sensor records into lists of DeviceDiscoveredEvent and hands them out
 * through a throttled callbackFlow or through registered callbacks. All state sits in this object.
 * The online callback is set by registerInstallerSensorEvents, then replaced by the flow's
 * producer while a flow is open, so setOnlineInstallerSensors feeds that flow. Calling
 * collectInstallerSensorEvents with enabled false cancels the producer and clears the callback. It
 * also resets skipDelay, so the next enabled flow emits its first list at once.
 */
package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.domain.entities.ble.adapter.DeviceDiscoveredEvent
import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt.asString
import com.beldeto.swdk.domain.entities.sensor.SensorExt.chipType
import com.beldeto.swdk.domain.entities.sensor.SensorExt.parseIdentify
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

internal object DiscoverEventHelper {
    private var job: Job? = null
    private var offlineSensorEvents: ((discoveredDevices: List<DeviceDiscoveredEvent>) -> Unit)? = null
    private var onlineSensorEvents: ((discoveredDevices: List<DeviceDiscoveredEvent>) -> Unit)? = null
    private var producerScope: ProducerScope<List<DeviceDiscoveredEvent>>? = null

    /**
     * Events built from a Sabre are always marked unavailable. Missing sensor fields fall back to
     * 0, NaN, an empty serial and the Sabre's own name.
     */
    private fun Sabre.toEvent() =
        DeviceDiscoveredEvent(
            uuid = this.identifier,
            rssi = this.sensor?.rssi ?: 0,
            name = this.sensor?.name ?: this.name,
            distance = this.sensor?.distance ?: Double.NaN,
            serial = this.sensor?.serial ?: "",
            chipType = this.sensor?.chipType(),
            version = this.sensor?.version?.asString() ?: "",
            txPower = this.sensor?.txPower ?: 0,
            sensor = this.sensor,
            unavailable = true,
        )

    fun collectInstallerSensorEvents(enabled: Boolean, period: Long, initial: suspend () -> List<Sabre>) = if (enabled) {
        callbackFlow {
            producerScope = this
            // Sabres without a sensor are dropped, and the rest go through Sensor.toEvent, so
            // these events are marked available.
            trySend(initial().mapNotNull { it.sensor?.toEvent() })
            // trySend returns a result rather than throwing, so a list that cannot be sent is
            // silently lost.
            onlineSensorEvents = { trySend(it) }
            // Closing the flow nulls the online callback, including any callback set by
            // registerInstallerSensorEvents.
            awaitClose { onlineSensorEvents = null }
            close()
        }
            .takeWhile { _ -> enabled }
            .cancellable()
            .onEach {
                // The first emission after (re)enabling is delivered without waiting
                if (skipDelay) {
                    skipDelay = false
                } else {
                    // onEach runs before the downstream collector, so each list after the first
                    // reaches it at least period ms after arriving.
                    delay(period)
                }
            }
    } else {
        // Cancelling the producer scope closes the channel, which runs the awaitClose block.
        producerScope?.cancel()
        onlineSensorEvents = null
        skipDelay = true
        emptyFlow()
    }

    /**
     * Only setOnlineInstallerSensors reads this value; the flow uses its own period argument.
     */
    private var mPeriod = 2_000L
    private var skipDelay = true
    fun registerInstallerSensorEvents(
        online: (discoveredDevices: List<DeviceDiscoveredEvent>) -> Unit,
        offline: (discoveredDevices: List<DeviceDiscoveredEvent>) -> Unit,
        period: Long = 2_000L,
    ) {
        mPeriod = period
        onlineSensorEvents = online
        offlineSensorEvents = offline
    }

    fun setOfflineInstallerSensors(offline: List<Sabre>, scope: CoroutineScope) {
        val parsedSensors = offline.map { it.toEvent() }
        // Events are built on the caller's thread, and nothing is delivered while no offline
        // callback is registered.
        scope.launch { offlineSensorEvents?.invoke(parsedSensors) }
    }

    fun setOnlineInstallerSensors(onlineSensor: List<Sabre>, scope: CoroutineScope) {
        // Lists arriving while the previous job runs its mPeriod delay are dropped. With 2000 ms,
        // calls at 0, 500 and 2100 deliver only the first and third.
        if (job?.isActive == true) {
            return
        }
        job = scope.launch {
            val parsedSensors = onlineSensor.mapNotNull { it.sensor?.toEvent() }
            onlineSensorEvents?.invoke(parsedSensors)
            delay(mPeriod)
        }
    }

    /**
     * The identifier is parsed, with null treated as empty first.
     */
    fun Sensor.toEvent() =
        DeviceDiscoveredEvent(
            uuid = this.identifier.orEmpty().parseIdentify(),
            name = this.name,
            rssi = this.rssi,
            serial = this.serial,
            chipType = this.chipType(),
            distance = this.distance,
            version = this.version?.asString(),
            txPower = this.txPower,
            sensor = this,
            unavailable = false,
        )
}
