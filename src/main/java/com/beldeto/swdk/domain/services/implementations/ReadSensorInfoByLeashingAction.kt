/*
 * Handles one device found while scanning. When the device's parsed identifier matches the wanted
 * sensor, it opens a leashing exchange and, if init succeeds, reads sensor info locally through
 * the same request context. Two channels hand results to a waiting caller: connected gets true
 * once the exchanger is moved to scanning, and result later gets the list of read-info steps
 * filled by the local read. If the identifier does not match or init fails, nothing is sent on
 * either channel.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.converted.KeyCreatorV2
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoLevel
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import kotlinx.coroutines.channels.Channel

internal class ReadSensorInfoByLeashingAction(
    private val originalSensor: Sensor,
    private val identifier: String,
    private val config: ConfigurationInfo,
    private val sensorImpl: SensorImpl,
    private val connected: Channel<Boolean>,
    private val level: ReadInfoLevel,
    private val onTransferring: suspend (BleTransferDataState) -> Unit,
    private val result: Channel<List<ReadInfoStep>>
) {
    suspend operator fun invoke(device: String) {
        originalSensor.eventNumberOfFailedAttempts = 1
        val parsedIdentify = with(SensorExt) { device.parseIdentify() }
        // Any other device returns at once, leaving both channels untouched.
        if (parsedIdentify == identifier) {
            val context = LfRequestContext(
                isLeashingService = true,
                requestDelay = sensorImpl.scanningService.scanningLfDelay,
                cardTechnology = Technology.Mifare,
                cardType = CardType.Lf,
                connectedDevice = device,
                sendDisconnect = true,
                enableDESFire = config.enableAuthV2 && sensorImpl.hasDESFireData(
                    originalSensor
                )
            )
            // The returned exchanger is cast to KeyCreatorV2, so any other type throws
            // ClassCastException here.
            val keyCreator = sensorImpl.leashingService.initExchangerService(
                context,
                keyForCreator = null,
                iCreatorSensor = CreatorSensorImpl()
            ) as KeyCreatorV2
            if (keyCreator.initSuccess) {
                sensorImpl.leashingService.setExchangerToScanning(device)
                connected.trySend(true)
                // The same context is reused for the local read, with leashing, the init package
                // and disconnect switched off after the init exchange.
                context.isLeashingService = false
                context.sendInitPackage = false
                context.sendDisconnect = false
                val newResult = mutableListOf<ReadInfoStep>()
                sensorImpl.readSensorInfoLocal(
                    originalSensor,
                    level,
                    onTransferring,
                    newResult,
                    context
                )
                // trySend does not suspend, so whether the list is delivered depends on the
                // channel's capacity and on a receiver waiting.
                result.trySend(newResult)
            }
        }
    }
}
