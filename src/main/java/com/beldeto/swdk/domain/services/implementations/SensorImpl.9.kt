package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.adapter.BleResponseContext
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.auth.v2.service.helper.AccessHelperService
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoLevel
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.entities.sensor.enums.ServiceStep
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {

    companion object

    private suspend fun fetchSensorIfNeeded(
        originalSensor: Sensor,
        level: ReadInfoLevel,
        onTransferring: suspend (BleTransferDataState) -> Unit,
    ): Sensor {
        // The connectivity check runs before needFetchInfoFromServer, so Config level fails
        // offline even when no fetch would happen.
        if (level == ReadInfoLevel.Config && !networkAdapter.isConnected()) {
            throw ErrorDetail(errorCode = ErrorCode.ErrorInternetConnectionLost)
        }

        if (!needFetchInfoFromServer(originalSensor, level)) {
            return originalSensor
        }

        onTransferring.invoke(
            BleTransferDataState(
                mac = originalSensor.identifier ?: originalSensor.uuid,
                readInfoStep = ReadInfoStep.Connecting,
                serviceStep = ServiceStep.None,
                configStep = ConfigStep.None
            )
        )
        val newSensor = getSensorBySerial(originalSensor.serial)
        // The fetched sensor keeps the original's identifiers and tracking events.
        newSensor.identifier = originalSensor.identifier
        newSensor.uuid = originalSensor.uuid
        newSensor.helperIdentifier = originalSensor.helperIdentifier
        newSensor.masterIdentifier = originalSensor.masterIdentifier
        newSensor.copyTrackingEvent(originalSensor)
        return newSensor
    }

    private suspend fun findMainSensor(sensor: Sensor): Sensor? {
        if (!isBroadcastAntenna(sensor)) {
            Log.d(this, "findMainSensor====this is already main sensor")
            return sensor
        }
        try {
            val identify = SensorExt.parseIdentify(sensor.identifier ?: sensor.uuid)
            val serial = sensor.serial
            Log.d(this, "findMainSensor====$identify ==== $serial")
            val sensorName = sensor.name
            // Set by the retried block once the main sensor has been found
            var result: Sensor? = null
            ApduCommandHelper.retryWith(3) {
                val cmd = ApduCommandHelper.makeBleApduCommand(APDU_CMD.SET_ADVERTISER_ID, byteArrayOf(0))
                val bleFailedAttemps =
                    configurationSvc.getSWDKSetting().bleFailedAttemps
                val scanningLfDelay = scanningService.getScanningLfDelay()
                val reqContext = LfRequestContext(
                    mainCardHelperOnDemand = false,
                    isLfCompatible = true,
                    multipleTime = false,
                    failedAttemps = bleFailedAttemps,
                    lfDelay = scanningLfDelay,
                    technology = Technology.Mifare,
                    type = CardType.Lf,
                    connectedDevUuid = identify,
                    isAccessCall = false,
                    isRFIDDisabled = false,
                )
                createSabreExchanger(identify)
                Log.d(this, "===switch to main CMD====" + ByteArrayExt.toHexString(cmd))
                val response = AccessHelperService.getInstance().sendLFHelper<BleResponseContext>(cmd, reqContext)
                if (response == null) {
                    throw Exception("Switch To Main Failed")
                }
                Log.d(this, "===switch to main with result====" + response.response)
                Log.d(this, "===switch to main wait new sensor")
                // Pauses 500 ms after the switch command before searching for the main sensor.
                delay(500L)
                val newDevice = bleAuthenticationSvc
                    .findSensor(maxWaitTimes = 120000) { it: Sensor? ->
                        return@findSensor if (serial.isEmpty() || serial.equals(
                                "0000000000000000",
                                ignoreCase = true
                            )
                        ) {
                            sensorName.equals(it?.name, true) && !identify.equals(
                                it?.identifier?.let { identifier ->
                                    SensorExt.parseIdentify(identifier)
                                }, true
                            ) && serial.equals(it?.serial, ignoreCase = true)
                        } else {
                            serial.equals(it?.serial, ignoreCase = true)
                        }
                    }
                if (newDevice == null) {
                    Log.d(this, "witch to main newDevice == Cannot find main Sensor")
                    throw Exception(("Cannot find main Sensor"))
                } else {
                    Log.d(this, "witch to main newDevice == identifier=" + newDevice.identifier)
                    // Mutates the sensor passed in, so the caller's object now carries the main
                    // sensor's identifier and uuid.
                    sensor.identifier = newDevice.identifier
                    sensor.uuid = newDevice.uuid
                    result = sensor
                }
            }
            // Stays null if the retried block never reaches the assignment.
            return result
        } catch (e: Exception) {
            Log.e(this, "===Switch To Main error === $e")
            return null
        }
    }

    private suspend fun findSensorForEnrollment(): Sensor? {
        return try {
            // Capacity 1 with trySend keeps only the first qualifying sensor; later matches are
            // dropped while the buffer is full.
            val authChannel = Channel<Sensor?>(capacity = 1)
            bleAuthenticationSvc.registerDevicesDiscoverEvent {
                it.forEach { device ->
                    if (device.distance > 0 && device.distance < 0.4) {
                        val sensor = device.sensor
                        if (sensor != null && !SensorExt.isNewSensor(sensor)) {
                            authChannel.trySend(device.sensor)
                        }
                    }
                }
            }
            // Waits at most 30 s; on timeout this returns null, and the finally block still
            // unregisters the discovery listener.
            withTimeoutOrNull(30000L) {
                authChannel.receive()
            }
        } finally {
            bleAuthenticationSvc.unregisterDevicesDiscoverEvent()
        }
    }
}
