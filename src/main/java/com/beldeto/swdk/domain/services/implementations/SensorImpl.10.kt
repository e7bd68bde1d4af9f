package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.auth.v2.entities.protobuf.ConfigSupportTags
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.LfContext
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoLevel
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.entities.sensor.enums.ServiceStep
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.domain.services.contracts.wallet.event.IWalletBleEvent
import com.beldeto.swdk.domain.services.helpers.sensor.SensorHelper
import com.beldeto.swdk.domain.services.helpers.sensor.SensorSessionHelper
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.utils.logs.Log
import kotlinx.serialization.protobuf.ProtoBuf

class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {

    // Tries up to three times; the last failure is rethrown.
    private suspend fun getWiegand(
        identifier: String,
        key: ByteArray,
        showCardTapping: suspend () -> Unit
    ): String {
        var retryCount = 0
        while (retryCount < 3) {
            try {
                val result = doGetWiegand(identifier, key, showCardTapping)
                return result
            } catch (e: Exception) {
                // Failures one and two retry; the third makes retryCount 3 and is rethrown.
                retryCount++

                if (retryCount >= 3) {
                    throw e
                }
            }
        }
        // Not reached: the loop either returns or rethrows on the third failure, but Kotlin still
        // needs a return here.
        return ""
    }

    internal suspend fun hasDESFireData(sensor: Sensor): Boolean {
        val bleDesFireData =
            identitySystemLocalRepo.getBleDESFireDataByCredentialSystem(sensor.cardSystemID.toString())
        return bleDesFireData != null
    }

    private suspend fun internalReadSensorInfo(
        originalSensor: Sensor,
        level: ReadInfoLevel,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): List<ReadInfoStep> {

        // Later steps use this possibly refreshed sensor, not originalSensor.
        val sensor = fetchSensorIfNeeded(originalSensor, level, onTransferring)
        val result = mutableListOf<ReadInfoStep>()
        Log.d(this, "readSensorInfo: readSensorInfo by scanning")
        try {
            readSensorInfoLocal(sensor, level, onTransferring, result)
        } catch (e: Exception) {
            Log.e(this, "readSensorInfo: readSensorInfo by scanning got exception", e)
            // Guarantees a non-empty result after a failure, so an older sensor still falls
            // through to the leashing retry below.
            if (result.isEmpty()) {
                result.add(ReadInfoStep.Connecting)
            }
        }
        Log.d(this, "readSensorInfo: readSensorInfo by scanning with result $result")
        // Scan steps are kept only for new sensors or when nothing was recorded; otherwise the
        // read is repeated by leashing.
        return result.takeIf {
            SensorExt.isNewSensor(sensor) || it.isEmpty()
        } ?: run {
            Log.d(this, "readSensorInfo: readSensorInfo retry by leashing")
            onTransferring(
                BleTransferDataState(
                    "",
                    step = ReadInfoStep.SwitchToLeashingMode,
                    configStep = ConfigStep.None,
                    serviceStep = ServiceStep.None,
                    sensor = sensor
                )
            )
            // A null leashing result falls back to the steps recorded while scanning.
            readSensorInfoByLeashing(sensor, level, onTransferring) ?: result
        }
    }

    private suspend fun getConfigSupportTags(
        sensor: Sensor,
        lfContext: LfContext?
    ): Triple<Boolean, Boolean, Boolean> {
        Log.d(this, "======= GetConfigSupportTag()....................")

        val cmd = APDU_CMD.PROP_GET_CONFIG_SUPPORT_TAG

        val data = tryLfAndFallbackLocalManagement(
            lfContext = lfContext,
            cmd = cmd
        )

        Log.d(
            this,
            "======= GetConfigSupportTag().................... return with data length: ${data.data?.dataBytes?.size}"
        )

        data.data?.dataBytes?.let {
            // An empty payload leaves any earlier configSupportTags unchanged.
            if (it.isNotEmpty()) {
                sensor.configSupportTags =
                    ProtoBuf.decodeFromByteArray(ConfigSupportTags.serializer(), it)
            }
        }

        // The first flag is true whenever bytes came back, even an empty array.
        return Triple(data.data?.dataBytes != null, data.data?.isLf ?: false, data.isOverDesfire)
    }

    private val sensorHelper by lazy { SensorHelper() }
    internal val walletBleEvent: IWalletBleEvent by lazy {
        ServiceManager.getInstance().getInstance(IWalletBleEvent::class)
    }
    private val sensorSessionHelper by lazy { SensorSessionHelper() }

    private fun Sensor.isBroadcastAntenna(): Boolean {
        val peripheralId = peripheralId
        // Ids 9, 0 and -1 do not count as antennas; 9 is the helper id.
        return peripheralId != 9 && peripheralId != 0 && peripheralId != -1
    }

    private fun Sensor.isBroadcastHelper() = peripheralId == 9

    /**
     * Advertisement is held without dashes, so the constant is stripped before comparing.
     */
    private fun isETHS(sensor: Sensor) =
        sensor.advertisement == "3420d81a-af2c-11e5-bf7f-feff819cdc9f".replace(
            "-",
            ""
        )

    /**
     * Only older sensors read at Config or Update level need server data.
     */
    private fun needFetchInfoFromServer(sensor: Sensor, level: ReadInfoLevel) =
        !SensorExt.isNewSensor(sensor) && (level == ReadInfoLevel.Config || level == ReadInfoLevel.Update)

    private suspend fun pauseAutoAuthenticate() {
        bleAuthenticationSvc.pauseAuthenticate()
    }

    companion object {}
}
