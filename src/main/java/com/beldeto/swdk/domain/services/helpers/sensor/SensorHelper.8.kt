package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.auth.v2.entities.ble.adapter.WifiInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.WifiAntennaType
import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.auth.v2.entities.protobuf.FactoryConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.HidReaderVersion
import com.beldeto.swdk.auth.v2.entities.protobuf.OSDPConf
import com.beldeto.swdk.auth.v2.entities.protobuf.SensorTemperature
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.PeripheralTemp
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorOperationInfo
import com.beldeto.swdk.domain.entities.sensor.enums.WifiType
import com.beldeto.swdk.domain.services.helpers.ble.authentication.OpenDoorRequestHelper
import com.beldeto.swdk.domain.services.helpers.version.VersionHelper
import com.beldeto.swdk.utils.coroutine.CancellationToken
import com.beldeto.swdk.utils.extensions.ByteArrayExt

class SensorHelper {

    private val connectedSensorsMap: MutableMap<String, CancellationToken> = HashMap()

    private var appletContextCancellationToken: CancellationToken? = null

    //<editor-fold desc="Open door store part">
    private val openDoorRequestHelper: OpenDoorRequestHelper = OpenDoorRequestHelper()
    //</editor-fold>

    fun assignConfig(sensor: Sensor, config: Configuration) {
        // Sync between TAG29 and TAG38
        syncTag29Tag38(config)

        // A missing devConf becomes a four-byte zeroed array, so devConfigurationBytes is never
        // null.
        sensor.devConfigurationBytes = config.devConf ?: byteArrayOf(0, 0, 0, 0)
        sensor.useExternalAntenna = config.enableExternalMainBleAntenna
        sensor.osdpConf = config.osdp ?: OSDPConf()
        sensor.transformationAlgorithms =
            config.bitTransformation?.transformationAlgorithm
        // False when the algorithm list is null or empty.
        sensor.enableBitTransform =
            sensor.transformationAlgorithms?.isNotEmpty() ?: false
        sensor.useBeaconWakeup = config.wakeUpBeaconEnabled
        sensor.globalTransportKeyEnv = config.environmentId

        if (config.shouldSerializeSensorOutput()) {
            val sensorOutput = config.sensorOutput
            if (sensorOutput != null) {
                sensor.hidRModuleOutput = sensorOutput
                if (sensorOutput == Configuration.CardOutput.WIEGAND) {
                    config.wiegandConf?.let {
                        if (it.shouldSerializeWiegandOutput()) {
                            // wiegandOutput is read only when its serialize flag is set.
                            sensor.wiegandOutput = it.wiegandOutput!!
                        }
                    }
                    setOutput(sensor, Configuration.CardOutput.WIEGAND)
                }
                if (sensorOutput == Configuration.CardOutput.F2F) {
                    // A missing f2fConf leaves casiOutput false.
                    sensor.casiOutput = config.f2fConf?.casi10DigitsOutput == true
                    setOutput(sensor, Configuration.CardOutput.F2F)
                }
            }
        }


        // The bitmask becomes a single-entry output list.
        if (config.shouldSerializeSensorOutputBitmask()) {
            config.sensorOutputBitmask?.let {
                sensor.inLineIotModuleOutput =
                    listOf(Sensor.bitmaskToCardOutput(it))
            }
        }

        // This rewrites presentSensorConfig on the caller's config before it is stored.
        config.presentSensorConfig = checkAndGetPresentConfigDefaultVal(config.presentSensorConfig)

        // The config is stored after syncTag29Tag38 and the presentSensorConfig rewrite, so the
        // sensor holds the adjusted values.
        sensor.oneConfigData = config

    }

    fun assignFactoryConfig(sensor: Sensor, factoryConfig: FactoryConfig) {
        sensor.factoryConfig = factoryConfig
        // Absent ids stay null.
        sensor.deviceId = factoryConfig.deviceId?.let { ByteArrayExt.toHexString(it) }
        sensor.wifiMacAddress = factoryConfig.wifiMacAddress?.let { ByteArrayExt.toHexString(it) }
    }

    fun assignHidVersion(sensor: Sensor, version: HidReaderVersion) {
        sensor.hidRouterVersion = VersionHelper.getHidSensorVersion(version)
        sensor.hidSamVersion = VersionHelper.getSamVersion(version)
    }

    fun assignTemperature(sensor: Sensor, it: SensorTemperature) {
        // A peripheral without an id is recorded as -1; other missing readings stay null.
        val sensorOperationInfo = SensorOperationInfo(
            it.master?.temperature?.toFloat(),
            it.wifi?.temperature?.toFloat(),
            it.peripheral.map { chipTemperature ->
                PeripheralTemp(
                    chipTemperature.peripheralId?.toInt() ?: -1,
                    chipTemperature.temperature?.toFloat()
                )
            },
            it.sensorPower?.minVoltage?.toDouble()?.toFloat(),
            it.sensorPower?.maxVoltage?.toDouble()?.toFloat(),
            it.sensorPower?.currentVoltage?.toDouble()?.toFloat()
        )
        sensor.operation = sensorOperationInfo
    }

    fun assignWifiInfo(sensor: Sensor, wifiInfo: WifiInfo) {
        sensor.wifiInfo = wifiInfo
        // An empty SSID stores wifiInfo only; the other wifi fields keep their previous values and
        // are not reset.
        if (wifiInfo.SSID.isEmpty()) {
            return
        }

        sensor.enableWifiConfig = true
        sensor.wifiName = wifiInfo.SSID
        sensor.wifiType = WifiType.convertFrom(wifiInfo.mode)
        sensor.useWifiExternalAntenna = wifiInfo.antenna == WifiAntennaType.EXTERNAL
    }

     suspend fun clearCache() {
        openDoorRequestHelper.clearCache()
    }

     fun disConnectSensor(credential: Credential) : Boolean {
         val cancellationToken = connectedSensorsMap[credential.id]
         // True only when a token exists for this credential and was not already cancelled, so an
         // unknown id or a repeat call returns false.
         val isConnected = cancellationToken?.isCancelled == false

         // The token stays in the map after cancelling, so a later call for the same id reports
         // false.
         cancellationToken?.cancel()

         return isConnected
    }

     /**
      * No-op when no applet token is set.
      */
     suspend fun disconnectHf() {
        appletContextCancellationToken?.cancel()
    }

}
