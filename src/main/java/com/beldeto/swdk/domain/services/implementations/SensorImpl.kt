package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.auth.v2.entities.protobuf.FactoryConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.ResponseUIType
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.LfContext
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.CheckConfigWarning
import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.domain.services.contracts.wallet.event.IWalletBleEvent
import com.beldeto.swdk.domain.services.helpers.sensor.ReadHardwareInfoHelper
import com.beldeto.swdk.domain.services.helpers.sensor.SensorHelper
import com.beldeto.swdk.domain.services.helpers.sensor.SensorSessionHelper
import com.beldeto.swdk.firmware.configuration.ConfigResult
import com.beldeto.swdk.firmware.configuration.SensorConfigScript
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.protobuf.ProtoBuf

class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {

    companion object {
        private const val MIN_SAMPLE_TO_CALIBRATION = 5
        private const val PERCENT_CUT = 0.1
        private const val SELF_ENROLL_RETRY = 3
        private const val SELF_ENROLL_TIMEOUT = 10000L
    }

    private val sensorHelper by lazy { SensorHelper() }
    private val sensorSessionHelper by lazy { SensorSessionHelper() }

    /**
     * Defaults: version 0.0, type NONE, empty identifier.
     */
    private class ResponseUI {
        var major: UInt = 0u
        var minor: UInt = 0u
        var type: Int = ResponseUIType.NONE.valueEnum
        var identifier: String = ""
    }

    private val mutex = Mutex()
    private val responseModeCacheList = arrayListOf<ResponseUI>()

    private val configSensorDelegateMap: MutableMap<String, ConfigSensorDelegate> = mutableMapOf()
    private val walletBleEvent: IWalletBleEvent by lazy {
        (ServiceManager.getInstance().getInstance(IWalletBleEvent::class) as IWalletBleEvent)
    }

    // #region Private Methods

    /**
     * Get essential osdp config as a hex string.
     */
    private suspend fun buildOsdpConfig(sensor: Sensor): String {
        // Only the OSDP section is copied into a fresh Configuration, so every other field keeps
        // its default when encoded.
        val defaultConfig = Configuration()
        defaultConfig.osdp = sensor.oneConfigData?.osdp
        // A config is built only when an SCBK is present. Otherwise the empty string means there
        // is no OSDP config to send.
        if (defaultConfig.osdp?.scbk != null) {
            // The PD id is derived only when it is empty. A PD id that is already set is kept as
            // is.
            if (defaultConfig.osdp?.pdId?.isEmpty() == true) {
                defaultConfig.osdp?.pdId = sensor.osdpConf?.pdId
                val lfRequest = LfContext(
                    request = LfRequestContext(
                        connectedDevice = sensor.uuid, isRemote = false),
                    sensor = sensor
                )
                // The factory config supplies the Wi-Fi MAC used for the PD id. The MAC must hold
                // at least six bytes, since bytes 5, 4 and 3 are read. For example, MAC 0A 1B 2C
                // 3D 4E 5F gives PD id 5F 4E 3D 00.
                val factoryConfig = ReadHardwareInfoHelper.getFactoryConfig(lfRequest).data as FactoryConfig?
                if (factoryConfig?.wifiMacAddress.isNullOrEmpty()) {
                    // Without a MAC the PD id cannot be derived, so no config is produced.
                    return ""
                }
                // PD id is built from the last three bytes of the Wi-Fi MAC address, reversed
                defaultConfig.osdp?.pdId = byteArrayOf(
                    factoryConfig!!.wifiMacAddress!![5],
                    factoryConfig.wifiMacAddress!![4],
                    factoryConfig.wifiMacAddress!![3],
                    0x00,
                )
            }
        } else {
            Log.d(this, "===== buildOsdpConfig - Osdp data existed: ${defaultConfig.osdp != null}")
            Log.d(this, "===== buildOsdpConfig - Osdp.Scbk existed: ${defaultConfig.osdp?.scbk != null}")
            return ""
        }
        // The protobuf-encoded Configuration is returned as a hex string.
        val configHex = ByteArrayExt.toHexString(ProtoBuf.encodeToByteArray(Configuration.serializer(), defaultConfig))
        return configHex
    }

    /**
     * Start sensor configuration script.
     *
     * @param sensor              Sensor entity
     * @param type                Enum of SensorConfigType
     * @param onTransferring      Callback invoke when script is transferring a batch
     * @param onWarningConfirm    Callback when config script to throw warning
     * @return The status state of config
     */
    private suspend fun configSensor(
        sensor: Sensor,
        type: SensorConfigType,
        onTransferring: (suspend (state: BleTransferDataState) -> Unit),
        onWarningConfirm: (suspend (Sensor, List<CheckConfigWarning>) -> Boolean)? = null
    ): BleTransferDataState {
        // This is returned when no script can be built for this sensor and type: step None, result
        // Error.
        val defaultResult = BleTransferDataState(
            sensor.uuid,
            step = ConfigStep.None,
            errorDetail = null,
            isOsdpRST = false,
            result = ConfigResultCode.Error,
            messageCode = null,
        )
        val script = SensorConfigScript.initScriptForSensor(this, sensor, type) ?: return defaultResult
        var configResult: ConfigResult
        // The delegate is registered only for sensors with an identifier. A later run for the same
        // identifier replaces the earlier entry.
        sensor.identifier?.let {
            configSensorDelegateMap[it] = ConfigSensorDelegate(
                script, onTransferring, onWarningConfirm
            )
        }
        try {
            configResult = script.startConfig()
        } catch (e: Exception) {
            Log.d(this, "configSensor.... final exception = $e")
            throw e
        }
        Log.d(this, "configSensor.... result = $configResult")

        val result = BleTransferDataState(
            uuid = sensor.uuid,
            step = configResult.state,
            result = configResult.code,
            errorDetail = if (configResult.code != ConfigResultCode.Success) ErrorDetail(
                errorCode = configResult.errorCode
            ) else null,
            messageCode = configResult.messageCode,
            isOsdpRST = script.isOverDesfire(),
        )

        // Internal config types return without the final config event. All other types report it,
        // and a missing result code is reported as Error.
        when(type) {
            // Is our internal config types
            SensorConfigType.UpdateOSDP,
            SensorConfigType.CustomOSDP,
            SensorConfigType.RestartHidReader,
            SensorConfigType.SendCLICommand,
            SensorConfigType.SendLocateByCLICommand,
            SensorConfigType.SendCLICommandAndReboot,
            SensorConfigType.PowerCycleRModule,
            SensorConfigType.Reboot,
            SensorConfigType.UpdateLEDInfo -> {}

            // Other event, trigger events belongs to the main config process
            else -> walletBleEvent.finalConfigEvent((ConfigResult(code = result.result ?: ConfigResultCode.Error, messageCode = result.messageCode)), sensor)
        }

        return result
    }


    private suspend fun createSabreExchanger(uuid: String): Boolean {
        val context = LfRequestContext(connectedDevice = uuid, isRemote = false)
        // A failure to create the exchanger is logged and reported as false instead of being
        // thrown.
        return try {
            scanningService.initExchangerService(context, null, CreatorSensorImpl())
            true
        } catch (e: Exception) {
            Log.e(this, "===createSabre", e)
            false
        }
    }

    /**
     * Stops the leashing service, or starts the scanning service, for the connected device.
     */
    private suspend fun disconnect(context: LfContext) {
        if (context.request.isLeashingService) {
            leashingService.stopService(context.request.connectedDevice)
        } else {
            scanningService.startService(context.request.connectedDevice)
        }
    }



}
