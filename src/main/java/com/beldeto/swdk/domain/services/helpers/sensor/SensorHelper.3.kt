package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.ble.adapter.BootloaderRevision
import com.beldeto.swdk.auth.v2.entities.protobuf.PresentSensorConfig
import com.beldeto.swdk.auth.v2.service.helper.AccessHelperService
import com.beldeto.swdk.auth.v2.services.utils.TlvHelper
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.logs.Log

internal class SensorHelper(
    private val configurationSvc: IConfiguration
) {

    private fun averageRssi(sensor: Sensor, lastMs: Int, len: Int): Double {
        val now = Utility.now.toEpochMilliseconds()
        // The window runs from lastMs to lastMs - len milliseconds ago, with both ends inclusive.
        // For example, lastMs = 3000 and len = 1000 keeps readings stamped between now - 3000 and
        // now - 2000.
        val firstMillis = now - lastMs
        val lastMillis = now - (lastMs - len)

        // -200.0 stands for "no beacon reading in the time range"
        val beaconAverage: Double = sensor.recentBeaconRssi.filter {
            it.dateUpdate.toEpochMilliseconds().let { millis ->
                millis in firstMillis..lastMillis
            }
        }.map { it.rssi.toDouble() }
            .takeIf { it.isNotEmpty() }?.average() ?: -200.0

        val bleAverage: Double? = sensor.recentBleRssi.filter {
            it.dateUpdate.toEpochMilliseconds().let { millis ->
                millis in firstMillis..lastMillis
            }
        }.map { it.rssi.toDouble() }
            .takeIf { it.isNotEmpty() }?.average()

        // With no BLE reading, the beacon average is returned as is, so the caller can get the
        // -200.0 "no reading" value. With both sources, each source's average counts equally,
        // whatever its sample count.
        return if (bleAverage == null) {
            beaconAverage
        } else if (beaconAverage != -200.0) {
            (bleAverage + beaconAverage) / 2
        } else {
            bleAverage
        }
    }

    private suspend fun changeRssi(rssi: Int): Int {
        val config = configurationSvc.getSWDKSetting()
        // Level 4 leaves rssi unchanged, and each step away from 4 shifts it by 5. For example,
        // -70 at level 1 becomes -85. Levels outside 1..7 also leave it unchanged.
        return rssi + when (config.proximityLevelToAutoActivateCredential) {
            4 -> 0
            1 -> -15
            2 -> -10
            3 -> -5
            5 -> 5
            6 -> 10
            7 -> 15
            else -> 0
        }
    }

    private fun checkAndGetPresentConfigDefaultVal(presentConfig: PresentSensorConfig?): PresentSensorConfig {
        // A passed-in config is changed in place. Only its null sub-configs get defaults, and
        // values already set are kept.
        val config = presentConfig ?: PresentSensorConfig(
            active = true,
            sensorSensitive_ = PresentSensorConfig.SensorSensitive.SensorSensitive_HIGH
        )
        config.detectActionConfig = config.detectActionConfig ?: PresentSensorConfig.DetectActionConfig(
            detectType = mutableListOf(
                PresentSensorConfig.DetectActionType.DetectType_ENTER,
                PresentSensorConfig.DetectActionType.DetectType_CONTINUOUS_PRESENT,
                PresentSensorConfig.DetectActionType.DetectType_EXIT
            )
        )
        config.enterDetectTypeConfig = config.enterDetectTypeConfig ?: PresentSensorConfig.EnterDetectTypeConfig(
            activationDelayMs = 300u
        )
        config.continuousPresentConfig = config.continuousPresentConfig ?: PresentSensorConfig.ContinuousPresentDetectTypeConfig(
            detectionFreqMs = 2000u
        )
        config.inactiveDetectConfig = config.inactiveDetectConfig ?: PresentSensorConfig.InactiveDetectConfig(
            waitingProximityRefreshTimeMs = 200u,
            nextApproachActivationDelayMs = 300u
        )
        config.backgroundConfig = config.backgroundConfig ?: PresentSensorConfig.BackgroundConfig(
            active = false
        )

        return config
    }

    private suspend fun getBootloaderInfo(lfContext: LfRequestContext): BootloaderRevision? {
        return try {
            Log.d(this, "getBootloaderInfo..........")
            val rsp = AccessHelperService.instance.sendLFHelper(
                byteArrayRequest = "FF41000000".hexStringToByteArray(),
                lfRequestContext = lfContext
            )
            Log.d(this, "getBootloaderInfo response ==== ${rsp?.response?.toHexString()}")
            // Gives null when there is no response or when validateAndParseData returns null.
            // Callers see that as "no revision", not as an error.
            val responseParse = rsp?.response?.validateAndParseData()
            if (responseParse != null) {
                Log.d(this, "getBootloaderInfo parse response to BootloaderRevision")
                val map = TlvHelper.parseTlv(responseParse)
                val informationRsp = BootloaderRevision()
                informationRsp.parse(map)
                Log.d(this, "getBootloaderInfo......BootloaderRevision = $informationRsp")
                informationRsp
            } else {
                null
            }
        } catch (ex: Exception) {
            Log.e(this, "getBootloaderInfo error : ${ex.stackTraceToString()}")
            // Rethrown after logging, so callers still have to handle the failure.
            throw ex
        }
    }

    private suspend fun getMacAddress(lfContext: LfRequestContext): String? {
        return try {
            Log.d(this, "getMacAddress..........")
            val rsp = AccessHelperService.instance.sendLFHelper(
                byteArrayRequest = "FF39000000".hexStringToByteArray(),
                lfRequestContext = lfContext
            )
            Log.d(this, "getMacAddress response ==== ${rsp?.response?.toHexString()}")
            val responseParse = rsp?.response?.validateAndParseData()
            if (responseParse != null) {
                Log.d(this, "getMacAddress parse response")
                // The parsed response bytes are returned as a hex string, with no further
                // formatting.
                val mac = responseParse.toHexString()
                Log.d(this, "getMacAddress......mac = $mac")
                mac
            } else {
                null
            }
        } catch (ex: Exception) {
            Log.e(this, "getMacAddress error : ${ex.stackTraceToString()}")
            throw ex
        }
    }
}
