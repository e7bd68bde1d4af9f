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
import com.beldeto.swdk.domain.entities.ble.adapter.ExtendManagementContext
import com.beldeto.swdk.domain.entities.ble.adapter.SabreTransportContext
import com.beldeto.swdk.domain.entities.sabre.enums.SabreActionCode
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigurationTag
import com.beldeto.swdk.domain.entities.sensor.enums.ServiceStep
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.ResponseCode
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.auth.v2.exception.TimeoutException
import com.beldeto.swdk.auth.v2.services.helper.apdu.Sticker
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.auth.v2.services.utils.TlvHelper
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.IntExt.Companion.toByteArray
import com.beldeto.swdk.auth.v2.contracts.firmware.ISabreDfuDataService
import com.beldeto.swdk.auth.v2.entities.adapter.IUpdateFirmwareDelegate
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuError
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuState
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuStreamType
import com.beldeto.swdk.auth.v2.services.dfu.executor.NrfDfuExecutor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.firmware.dfu.helper.DfuExecutorHelper
import com.beldeto.swdk.firmware.dfu.helper.FirmwareFileHelper
import com.beldeto.swdk.firmware.dfu.helper.ZipFile
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.event.wallet.WalletEventExtraInformation
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventResult
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventType
import com.beldeto.swdk.domain.entities.event.wallet.tag.EventTagRequest
import com.beldeto.swdk.domain.entities.event.wallet.tag.EventTagResponse
import com.beldeto.swdk.domain.entities.sensor.Firmware
import com.beldeto.swdk.domain.services.helpers.event.wallet.WalletTrackingEvent
import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.auth.v2.service.helper.AccessHelperService
import kotlinx.coroutines.delay
import android.content.Context
import com.beldeto.swdk.domain.entities.self.enrollment.enums.SelfEnrollResultState
import com.beldeto.swdk.domain.services.contracts.ble.authentication.ISelfEnrollmentDelegate
import com.beldeto.swdk.utils.extensions.StringExt
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import com.beldeto.swdk.auth.v2.entities.adapter.BleResponseContext
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoLevel
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull
import com.beldeto.swdk.auth.v2.entities.protobuf.ConfigSupportTags
import com.beldeto.swdk.domain.entities.CredentialKeyPair
import com.beldeto.swdk.domain.entities.app.AppState
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.TwoFaInfo
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.authentication.password.PasswordPolicy
import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.domain.entities.building.BuildingMap
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.certificate.Certificate
import com.beldeto.swdk.domain.entities.common.LicenseAgreement
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.domain.entities.common.Setting
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.configuration.LastSession
import com.beldeto.swdk.domain.entities.configuration.LogEntity
import com.beldeto.swdk.domain.entities.configuration.Passcode
import com.beldeto.swdk.domain.entities.credential.AppleWalletInformation
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.desfire.DESFireData
import com.beldeto.swdk.domain.entities.desfire.HceDESFireData
import com.beldeto.swdk.domain.entities.deviceinfo.CoreDevice
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.entities.devicesettings.DeviceSettings
import com.beldeto.swdk.domain.entities.event.reporting.AlertNotification
import com.beldeto.swdk.domain.entities.event.reporting.Event
import com.beldeto.swdk.domain.entities.event.wallet.ApiEventStats
import com.beldeto.swdk.domain.entities.event.wallet.BleEventStats
import com.beldeto.swdk.domain.entities.event.wallet.EventStats
import com.beldeto.swdk.domain.entities.sensor.SensorProfile
import com.beldeto.swdk.domain.entities.sensor.SensorTemplate
import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper
import com.beldeto.swdk.sharing.mapper.models.AlertNotificationMapper
import com.beldeto.swdk.sharing.mapper.models.AppStateMapper
import com.beldeto.swdk.sharing.mapper.models.BleDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.models.ConfigurationMapper
import com.beldeto.swdk.sharing.mapper.models.CredentialKeyPairMapper
import com.beldeto.swdk.sharing.mapper.models.CredentialMapper
import com.beldeto.swdk.sharing.mapper.models.HceDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.models.LastSessionMapper
import com.beldeto.swdk.sharing.mapper.models.LogMapper
import com.beldeto.swdk.sharing.mapper.models.OrganizationMapper
import com.beldeto.swdk.sharing.mapper.models.PasscodeMapper
import com.beldeto.swdk.sharing.mapper.models.ServerApiContextMapper
import com.beldeto.swdk.sharing.mapper.models.SettingMapper
import com.beldeto.swdk.sharing.mapper.models.WalletEventMapper
import com.beldeto.swdk.sharing.mapper.models.access.report.EventReportMapper
import com.beldeto.swdk.sharing.mapper.models.access.rule.AccessRuleMapper
import com.beldeto.swdk.sharing.mapper.models.appleWalletInformation.AppleWalletInformationMapper
import com.beldeto.swdk.sharing.mapper.models.building.BuildingMapMapper
import com.beldeto.swdk.sharing.mapper.models.building.IdentitySystemMapper
import com.beldeto.swdk.sharing.mapper.models.building.LicenseAgreementMapper
import com.beldeto.swdk.sharing.mapper.models.certificate.CertificateMapper
import com.beldeto.swdk.sharing.mapper.models.credential.system.CardFormatMapper
import com.beldeto.swdk.sharing.mapper.models.credential.system.CardTypeMapper
import com.beldeto.swdk.sharing.mapper.models.credential.system.CredentialSystemMapper
import com.beldeto.swdk.sharing.mapper.models.device.CoreDeviceMapper
import com.beldeto.swdk.sharing.mapper.models.device.DeviceInfoMapper
import com.beldeto.swdk.sharing.mapper.models.device.DeviceSettingsMapper
import com.beldeto.swdk.sharing.mapper.models.password.PasswordPolicyMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorProfileMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorTemplateMapper
import com.beldeto.swdk.sharing.mapper.models.user.AccountContextMapper
import com.beldeto.swdk.sharing.mapper.models.user.AccountMapper
import com.beldeto.swdk.sharing.mapper.models.user.ContactMapper
import com.beldeto.swdk.sharing.mapper.models.user.TwoFaInfoMapper
import com.beldeto.swdk.sharing.mapper.models.user.UserContextMapper
import com.beldeto.swdk.sharing.mapper.models.user.UserMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.CredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.WalletSettingMapper
import kotlin.reflect.KClass
import kotlinx.coroutines.sync.withLock
import com.beldeto.swdk.auth.v2.entities.ble.adapter.BootloaderRevision
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.sharing.utils.Utility
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import com.beldeto.swdk.auth.v2.entities.ble.adapter.WifiInfo
import com.beldeto.swdk.auth.v2.entities.protobuf.HidReaderVersion
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiAppConfig
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isNewSensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isSupportHid
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isSupportWifiOneCommand
import com.beldeto.swdk.domain.entities.sensor.enums.WifiType
import com.beldeto.swdk.domain.entities.ble.adapter.LfData
import com.beldeto.swdk.domain.entities.ble.adapter.ResultCode
import com.beldeto.swdk.utils.coroutine.background
import kotlinx.coroutines.Dispatchers
import com.beldeto.swdk.auth.v2.internal.crypto.CRC32
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.AES
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.Padding
import com.beldeto.swdk.desfire.internal.extensions.toBase64
import com.beldeto.swdk.domain.entities.extension.StringExt.Companion.decodeBase64
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandResponse
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.extensions.StringExt.Companion.utf8StringToByteArray
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigLed
import com.beldeto.swdk.auth.v2.entities.adapter.ManagementContext
import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.infrastructure.location.models.LocationData
import com.beldeto.swdk.auth.v2.service.helper.SerialParserHelper
import com.beldeto.swdk.database.contracts.IBaseQuery
import com.beldeto.swdk.database.contracts.IBaseQueryWithTableName
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.auth.v2.contracts.ble.IManagementService
import com.beldeto.swdk.domain.entities.sensor.WifiProfile
import com.beldeto.swdk.domain.services.ServiceUtil
import com.beldeto.swdk.firmware.configuration.builder.DataBuilder
import com.beldeto.swdk.domain.entities.sensor.enums.SensorStatus
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiScanResultItem
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiScanResultList
import java.util.HashSet
import com.beldeto.swdk.domain.entities.self.enrollment.SelfEnrollmentProcess
import com.beldeto.swdk.domain.entities.self.enrollment.SelfEnrollmentResult
import com.beldeto.swdk.domain.entities.self.enrollment.enums.SelfEnrollState
import com.beldeto.swdk.domain.repository.remote.helper.MediaRemoteHelper
import com.beldeto.swdk.auth.v2.entities.ble.adapter.NrfExtenderSensorInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.NrfSensorInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.NrfWifiSensorInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.KeypadFormat
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isHidRModuleType
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isSupportWifi
import com.beldeto.swdk.auth.v2.entities.extensions.FirmwareVersionExt.getVersionDescription
import com.beldeto.swdk.auth.v2.entities.sensor.Version
import com.beldeto.swdk.auth.v2.entities.utils.HexUtil
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandCheckResponse

/**
 * Passes itself to SensorConfigScript.initScriptForSensor, so the script it creates holds this
 * instance as its delegate. The config type chosen by each public method decides whether the final
 * config event is tracked.
 */
class SensorImpl(
) : DomainBase(),
    ISensor,
    com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
{
    companion object {
        private const val MIN_SAMPLE_TO_CALIBRATION = 5
        private const val PERCENT_CUT = 0.1
        private const val SELF_ENROLL_RETRY = 3
        private const val SELF_ENROLL_TIMEOUT = 10000L

        /**
         * Bounds each withTimeout step of enrollment separately, at 10 s per step, so the whole
         * flow can take longer than 10 s in total.
         */
        private const val SELF_ENROLLMENT_TIMEOUT = 10_000L
}

    // Created on first use. It supplies sensor id generation from major and minor or from a
    // serial, transport key derivation, and the assign helpers that copy read results onto a
    // Sensor.
    private val sensorHelper by lazy { SensorHelper() }
    // Opens and ends LF and management sessions and sends LF or local-management commands for the
    // read, scan and reset flows.
    private val sensorSessionHelper by lazy { SensorSessionHelper() }

    // Holds a response mode that updateSilentMode received for a sensor that was not stored yet.
    // major and minor later rebuild the sensor id for matching, and type holds the ResponseUIType
    // bit value, NONE by default.
    private class ResponseUI {
        var major: UInt = 0u
        var minor: UInt = 0u
        var type: Int = ResponseUIType.NONE.valueEnum
        var identifier: String = ""
}

    // Taken only in persistReaderToLocalDb, so two persists started by this instance do not
    // interleave their cache and database writes.
    private val mutex = Mutex()

    // Filled by updateSilentMode and read by updateResponseMode, which runs from updateInfo, so a
    // mode that arrives before the sensor is stored can be applied once the sensor is read.
    private val responseModeCacheList: MutableList<ResponseUI> = ArrayList()


    // Keyed by sensor identifier and written by the private configSensor. updateProgress and
    // warningConfirm look the entry up here; a new run for the same identifier replaces the
    // earlier entry.
    private val configSensorDelegateMap: MutableMap<String, com.beldeto.swdk.domain.services.implementations.ConfigSensorDelegate> =
        mutableMapOf()
    // Resolved from ServiceManager on first access. It tracks the config, hardware-read and
    // final-config events.
    internal val walletBleEvent: IWalletBleEvent by lazy {
        (ServiceManager.instance.getInstance(IWalletBleEvent::class) as IWalletBleEvent)
    }

    // #region Private Methods

    /**
     * Get essential osdp config as a hex string.
     */
    private suspend fun buildOsdpConfig(sensor: Sensor): String {
        // Builds a Configuration that holds only the osdp section copied from the sensor's
        // one-command config. Every other field keeps its default, so only OSDP data ends up in
        // the encoded bytes.
        val defaultConfig = Configuration()
        defaultConfig.osdp = sensor.oneConfigData?.osdp
        // Without an scbk the else branch logs and returns an empty string, which copyOSDPInfo
        // turns into a ParamsEmpty error.
        if (defaultConfig.osdp?.scbk != null) {
            // A pdId is derived only when the one-command config carries an empty one. A null pdId
            // makes this test false, and the value is kept as it is.
            if (defaultConfig.osdp?.pdId?.isEmpty() == true) {
                defaultConfig.osdp?.pdId = sensor.osdpConf?.pdId
                // Reads the factory config over a fresh LF request on the sensor's uuid, not
                // through the leashing service, to get the Wi-Fi MAC address.
                val lfRequest = LfContext(
                    request = LfRequestContext(
                        connectedDevice = sensor.uuid, isLeashingService = false),
                    sensor = sensor
                )
                val factoryConfig = ReadHardwareInfoHelper.getFactoryConfig(lfRequest).data as FactoryConfig?
                if (factoryConfig?.wifiMacAddress?.isNotEmpty() != true) {
                    // Without a MAC no pdId can be built, so the whole export ends with an empty
                    // string. When a MAC exists, the osdpConf value assigned above is replaced:
                    // MAC bytes 11 22 33 44 55 66 give the pdId 66 55 44 00. The MAC must hold at
                    // least six bytes, or the index access throws.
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
        // Protobuf-encodes the configuration and returns it as hex text. copyOSDPInfo computes its
        // CRC over this text and then encrypts it.
        return with(ByteArrayExt) { (ProtoBuf.encodeToByteArray(Configuration.serializer(), defaultConfig)).toHexString() }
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
        // Returned when initScriptForSensor yields no script: the result is Error with no step and
        // no error detail, no delegate is registered and no event is tracked.
        val defaultResult = BleTransferDataState(
            sensor.uuid,
            configStep = ConfigStep.None,
            error = null,
            isDESFire = false,
            result = ConfigResultCode.Error,
            messageCode = null,
        )
        val script = SensorConfigScript.initScriptForSensor(this, sensor, type) ?: return defaultResult
        var configResult: ConfigResult
        // Registers the script and the callbacks under the identifier so progress and warnings can
        // be routed while startConfig runs. A sensor without an identifier gets no progress
        // callbacks, and every warning is accepted for it.
        sensor.identifier?.let {
            configSensorDelegateMap[it] = ConfigSensorDelegate(
                script, onTransferring, onWarningConfirm
            )
        }
        // Exceptions from the script are logged and rethrown unchanged, so no BleTransferDataState
        // is built and no final config event is sent for them.
        try {
            configResult = script.startConfig()
        } catch (e: Exception) {
            Log.d(this, "configSensor.... final exception = $e")
            throw e
        }
        Log.d(this, "configSensor.... result = $configResult")

        // An ErrorDetail is attached only for codes other than Success. isDESFire reports whether
        // the script ran over DESFire.
        val result = BleTransferDataState(
            uuid = sensor.uuid,
            configStep = configResult.state,
            result = configResult.code,
            error = if (configResult.code != ConfigResultCode.Success) ErrorDetail(
                errorCode = configResult.errorCode
            ) else null,
            messageCode = configResult.messageCode,
            isDESFire = script.isOverDesfire(),
        )

        // The listed utility types return without the final config event. Every other type, such
        // as NewReader, OldReader, IotSensorUsbReader or ResetStock, reports its result through
        // walletBleEvent, using Error when the code is null.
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


    // Initialises the scanning service's exchanger for the uuid. A failure is logged and reported
    // as false instead of thrown; enableDFU and findMainSensor ignore the flag and judge the
    // outcome from the sendLFHelper response.
    private suspend fun createSabreExchanger(uuid: String): Boolean {
        val context = LfRequestContext(connectedDevice = uuid, isLeashingService = false)
        return try {
            scanningService.initExchangerService(context, keyForCreator = null, iCreatorSensor = CreatorSensorImpl())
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
        // The branch follows request.isLeashingService: a leashing context stops the leashing
        // service for the device, and any other context calls startService on the scanning service
        // for it.
        if (context.request.isLeashingService) {
            leashingService.stopService(context.request.connectedDevice)
        } else {
            scanningService.startService(context.request.connectedDevice)
        }
    }

    // Factory reset flow: starts a management session, sends the reset commands
    // and ends the session again.
    private suspend fun doFactoryReset(
        sensor: Sensor, extContext: ExtendManagementContext,
        onTransferring: suspend (ServiceStep) -> Unit
    ):
    SabreTransportContext<ConfigResultCode> {
        // The reset is driven by the server. The server supplies each encrypted command, the
        // sensor's reply is posted back, and the server answers with the next command until it
        // returns none.
        val userId = getActiveUserId()
        val sabreResultState: SabreTransportContext<ConfigResultCode> = SabreTransportContext.dummy()
        var result: ConfigResultCode = ConfigResultCode.Error
        // Reads sensor.configSupportTags, which factoryReset fills through getConfigSupportTags
        // before calling here. find returns the matching tag number itself, so the check passes
        // only when the GLOBAL_TRANSPORT_KEY tag is listed and positive.
        val globalSupport: UInt? =
            sensor.configSupportTags?.tags?.find { tag -> tag.toInt() == ConfigurationTag.GLOBAL_TRANSPORT_KEY.value }
        // Without global key support no management session is opened, and NotSupportGlobalKey is
        // returned in the data field.
        if (globalSupport == null || globalSupport <= 0.toUInt()) {
            sabreResultState.data = ConfigResultCode.NotSupportGlobalKey
            return sabreResultState
        }
        try {
            // The management session is ended on both paths: in the catch before rethrowing, and
            // after the loop when it finishes normally.
            sensorSessionHelper.beginManagement(extContext)

            val writeResetSabre =
                sensorRemoteRepo.writeResetSabre(userId, extContext.encryptCommand, sensor)
            // A null reply from writeResetSabre or an empty dataEnc skips the loop, so the result
            // stays Error.
            var nextCommand: String = writeResetSabre?.dataEnc ?: ""
            var isReboot = false
            while (nextCommand.isNotEmpty()) {
                val sendCommand = nextCommand
                // Saved so that a reboot step does not change the outcome of the exchange before
                // it.
                val cachedResult = result
                val sabreCommand =
                    sendEncryptedCommand(extContext, sendCommand, isReboot)
                // After a Reboot action the command is sent without reading a reply, the Reboot
                // step is reported and the loop ends, keeping the last server outcome. Example:
                // write returns A; posting A's reply yields B with Reboot; B is sent unread and
                // the result stays Success.
                if (isReboot) {
                    isReboot = false
                    onTransferring(ServiceStep.Reboot)
                    nextCommand = ""
                    result = cachedResult
                } else {
                    val nextSteps = sensorRemoteRepo.updateResetSabre(
                        userId,
                        sendCommand,
                        sabreCommand,
                        sensor
                    )
                    // A null answer from updateResetSabre marks the reset as Error and also ends
                    // the loop, because its dataEnc becomes empty.
                    result = if (nextSteps == null) ConfigResultCode.Error else ConfigResultCode.Success
                    nextCommand = nextSteps?.dataEnc ?: ""
                    isReboot = nextSteps?.actionCode == SabreActionCode.Reboot
                }
            }
        } catch (ex: Throwable) {
            sensorSessionHelper.endManagement(extContext)
            throw ex
        }
        sensorSessionHelper.endManagement(extContext)
        sabreResultState.data = result
        return sabreResultState
    }

    // Enrollment exchange: starts the card session, sends the enrollment command,
    // waits for the card tap and reads the result.
    private suspend fun doGetWiegand(
        identifier: String,
        key: ByteArray,
        showCardTapping: suspend () -> Unit?
    ): String {
        Log.d(this, "Enrollment ().....")
        // An empty string is returned when the reply fails checkResponse or holds no TLV.
        // enrollment treats that as no card found rather than as an error, so getWiegand does not
        // retry it.
        var exchangResult: String  = ""
        try {
            try {
                Log.d(
                    this,
                    "Enrollment ()... init exchanger........." + identifier
                )
                // The request's timeoutMs applies to the init reply only; the card read further
                // down waits a fixed 10000 ms.
                val lfReqCtx = LfRequestContext(
                    cardTechnology = Technology.Mifare,
                    cardType = CardType.SelfEnrollment,
                    connectedDevice = identifier,
                    retry = 0,
                    isLeashingService = false,
                )
                // The exchanger is keyed with the transport key from enrollment. The service is
                // then started and the init package sent before any APDU is exchanged, and that
                // order is kept for every attempt.
                scanningService.initExchangerService(
                    lfReqCtx,
                    key,
                    CreatorSensorImpl()
                )
                scanningService.startService(identifier)

                scanningService.sendInitPackage(lfReqCtx)
                val timeout = lfReqCtx.timeoutMs
                // Response Init
                var bleResponse =
                    scanningService.readCommandApdu(identifier, timeout)

                Log.d(this, "Send Enrollment Command..")
                // Data to Enroll
                scanningService.sendResponseApdu(
                    identifier,
                    Sticker.ENROLLMENT_START
                )
                Log.d(this, "Send Enrollment tap card...")
                //Show bubble
                //identify callback function and execute it
                showCardTapping()

                // Waits up to 10 s for the card, after showCardTapping has asked the user to tap
                // it.
                bleResponse =
                    scanningService.readCommandApdu(identifier, 10000)
                var message = bleResponse.response?.toHexString()
                Log.d(this, "Enrollment Start = ${message}......")

                // A reply containing the hex of ResponseCode.Timeout raises TimeoutException.
                // After getWiegand has used all three attempts, enrollment maps it to
                // ErrorTimeOut.
                if (message?.contains(
                        ResponseCode.Timeout.value.toByteArray().toHexString()
                    ) == true
                ) {
                    throw TimeoutException()
                }
                // Parse the enrollment result
                if (ApduCommandHelper.checkResponse(bleResponse.response)) {
                    // The TLV value is parsed from offset 0 of the reply and becomes the hex card
                    // data that enrollment compares between the two reads.
                    var tlvResult = TlvHelper.parseTlv(bleResponse.response, 0)
                    if (tlvResult != null) {
                        exchangResult = tlvResult.value?.toHexString() ?: ""
                        Log.d(this, "Enrollment hex result= ${exchangResult}")
                    }
                }


                return exchangResult
            } catch (ex: Exception) {
                Log.e(
                    this,
                    "enrollment Exception : ${ex.message}......"
                )
                throw ex
            }
        } finally {
            // Stop the scanning service
            Log.d(this, "Enrollment finally......")
            // Runs after success and after every failure, so each attempt made by getWiegand
            // starts with the scanning service stopped.
            scanningService.stopService(identifier)
        }
    }

    private suspend fun doStfUpdate(
        sensor: Sensor,
        delegate: IUpdateFirmwareDelegate,
        zipFile: ZipFile
    ): DfuError {
        Log.d(this, "doStfUpdate... switch to main")
        // A broadcast antenna is first switched to its main sensor. When findMainSensor cannot do
        // that it returns null, and the update ends here as NotFoundSensor.
        val mainSensor = findMainSensor(sensor) ?: return DfuError.NotFoundSensor
        Log.d(this, "doStfUpdate... verify version = " + mainSensor.sensorVersion)
        val currentVersion = mainSensor.sensorVersion
            ?: return DfuError.ReadingVersionFailed
        // parseIdentify turns the main sensor's identifier, or its uuid when it has none, into the
        // id used to enter DFU mode and to create the DFU service.
        val sensorId = with(SensorExt) { (mainSensor.identifier ?: mainSensor.uuid).parseIdentify() }
        Log.d(this, "doStfUpdate... get package stream")
        // A null stream and an empty stream both end as SameVersion, before DFU mode is entered.
        val packageStream = FirmwareFileHelper.getSensorUpdatePackageStream(zipFile, currentVersion)
            ?: return DfuError.SameVersion
        if (packageStream.isEmpty()) return DfuError.SameVersion
        Log.d(this, "doStfUpdate... enable dfu")
        delegate.updateStateEvent(DfuState.EnablingDfuMode)
        Log.d(this, "Start Dfu Service - calling enableDfu")
        val enableDfuResult = enableDFU(sensorId)
        Log.d(this, "====Enable DFU Result == $enableDfuResult")
        if (!enableDfuResult) return DfuError.EnablingControlPointFailed
        // Scanning is switched off before the DFU service connects. doUploadFirmware switches it
        // back on in its finally block.
        bleAuthenticationSvc.enableScanning(false, false)
        val dfuService = scanningService.createDfuService(sensorId)
        // Only the preparation steps are guarded; a failure there stops the BLE service.
        val sabreDfuExecutor = try {
            if (!dfuService.startBleService()) {
                Log.e(this, "====doStfUpdate==cannot startBleService==")
                return DfuError.FailedToConnect
            }
            Log.d(this, "=====BEGIN getDfuExecutor===")
            DfuExecutorHelper.getDfuExecutor(dfuService, packageStream, DfuStreamType.StfStream)
                ?: run {
                    dfuService.stopBleService()
                    return DfuError.FailedToConnect
                }
        } catch (e: Exception) {
            Log.e(this, "Prepare for upload firmware failed ")
            dfuService.stopBleService()
            return DfuError.FailedToConnect
        }
        // Listeners from earlier runs are removed so that only this delegate receives progress and
        // state events.
        sabreDfuExecutor.clearEventListener()
        sabreDfuExecutor.addEventListener(delegate)
        Log.d(this, "Start DfuService => running service")
        // RemoteSuccess here means the executor was started with 10000. Progress and state of the
        // transfer itself reach the caller through the delegate registered above.
        sabreDfuExecutor.start(10000L)
        return DfuError.RemoteSuccess
    }

    private suspend fun doUpdateSilentMode(sensor: Sensor, mode: Int, id: String?) {
        // A null id is compared as an empty string. A main sensor stores the mode as given, and a
        // helper sensor stores it in helperResponseMode instead.
        if (!sensor.isHelperSensor(id ?: "")) {
            sensor.responseMode = mode
        } else {
            // With showNotificationForMesh on, the helper mode ignores the requested value and
            // becomes the union of the SHOW_LOADING, SHOW_MESSAGE, SHOW_NOTIFICATION and VIBRATE
            // bits.
            val helperResponse = if (configurationSvc.getSWDKSetting().showNotificationForMesh) {
                ResponseUIType.SHOW_LOADING.valueEnum or
                        ResponseUIType.SHOW_MESSAGE.valueEnum or
                        ResponseUIType.SHOW_NOTIFICATION.valueEnum or
                        ResponseUIType.VIBRATE.valueEnum
            } else mode
            sensor.helperResponseMode = helperResponse
        }
    }
    
    private suspend fun doUploadFirmware(sensor: Sensor, delegateI: IUpdateFirmwareDelegate, firmware: Firmware): DfuError
    {
        // Downloads the package, checks which kind it is, hands it to doStfUpdate or
        // doWavelynxUpdate, and closes a tracking tag whose result follows the final status.
        Log.d(this, "startUploadFirmware- ready")
        
        var wfUpdateDetails: WalletEventExtraInformation? = null
        var status = DfuError.RemoteSuccess
        var errorCode = ""
        var errorMessage = ""
        
        try
        {
            delegateI.updateProgressEvent(1, 0)
            delegateI.updateStateEvent(DfuState.Downloading)
            
            // Throws when the download fails or yields no bytes. The catch below turns that into
            // RemoteInvalidState.
            val firmwareByte = downloadFirmwareFile(sensor, firmware)
            
            val userId = getActiveUserId()
            
            // This tag is opened here and always closed in the finally block, with SUCCESS only
            // for RemoteSuccess.
            WalletTrackingEvent.startTag(
                EventTagRequest(
                    userId,
                    sensor,
                    "WALLET_FIRMWARE_UPDATE_COMPLETED",
                    EventType.WALLET_FIRMWARE_UPDATE_COMPLETED
                )
            )
            
            delegateI.updateStateEvent(DfuState.CheckingHardWare)
            
            val zipFile = ZipFile(firmwareByte)
            
            // Non-sensor firmware packages go through the Wavelynx update path
            status = if (!FirmwareFileHelper.isSensorFirmwareFile(zipFile))
                doWavelynxUpdate(sensor.identifier ?: sensor.uuid, delegateI, zipFile)
            else
            {
                // Extra information for the tag is built only for sensor firmware packages, from
                // the package and the sensor's current version.
                wfUpdateDetails = WalletTrackingEvent.getExtraInformation(
                    zipFile,
                    sensor.sensorVersion
                )
                doStfUpdate(sensor, delegateI, zipFile)
            }
        }
        catch (e: Exception)
        {
            // Any exception, whether from the download, package parsing or either update path,
            // becomes RemoteInvalidState with the FirmwareUpdateFailed code and the exception
            // message.
            errorCode = ErrorCode.FirmwareUpdateFailed.value.toString()
            errorMessage = e.message ?: errorMessage
            Log.d(this, "===Update firmware exception===$e")
            status = DfuError.RemoteInvalidState
        }
        finally
        {
            // Error statuses returned without an exception, such as SameVersion or NotFoundSensor,
            // also report the Failed state here.
            if (status != DfuError.RemoteSuccess)
                delegateI.updateStateEvent(DfuState.Failed)
            // Scanning is re-enabled on every path, including right after the DFU executor has
            // been started.
            bleAuthenticationSvc.enableScanning(enabled = true)
            WalletTrackingEvent.endTag(
                EventTagResponse(
                    sensor,
                    if (status == DfuError.RemoteSuccess) EventResult.SUCCESS else EventResult.FAIL,
                    errorCode,
                    errorMessage,
                    wfUpdateDetails
                )
            )
        }
        
        return status
    }

    private suspend fun doWavelynxUpdate(uuid: String, delegateI: IUpdateFirmwareDelegate, zipFile: ZipFile): DfuError {
        // Only the bin file from the package is used. A package without one is reported as
        // FileInvalid, and no executor is created.
        val file = FirmwareFileHelper.getBinFileStream(zipFile)

        if (file == null) {
            return DfuError.FileInvalid
        } else {
            // The executor works through managementService on the id passed in by
            // doUploadFirmware, which is the identifier, or the uuid when there is none; start is
            // given 1000.
            val dfuExecutor = DfuExecutorHelper.getWaveLynxDfuExecutor(uuid, managementService, file)
            dfuExecutor.clearEventListener()
            dfuExecutor.addEventListener(delegateI)
            dfuExecutor.start(1000L)
            return DfuError.RemoteSuccess
        }
    }

    private suspend fun downloadFirmwareFile(sensor: Sensor, firmware: Firmware): ByteArray {
        // The tag is closed as SUCCESS only when bytes were read. Otherwise it carries code -1 and
        // the exception message, which stays empty when the repository returned no path at all.
        var errorMessage = ""
        var fileStream: ByteArray? = null
        try {
            Log.d(this, "download with path ${firmware.fileName}")
            val userId = getActiveUserId()
            val request = EventTagRequest(userId, sensor, "WALLET_FILE_DOWNLOAD", EventType.WALLET_FILE_DOWNLOAD)
            WalletTrackingEvent.startTag(request)
            val it = sensorRemoteRepo.downloadFirmWare(userId, firmware.fileName)
            // A null or empty path from the repository leaves fileStream null, which ends in the
            // File Stream Empty exception below.
            fileStream = if (it.isNullOrEmpty()) null else fileAdapter.readBytes(it, true)
        } catch (ex: Exception) {
            Log.e(this, "download firmware error ${ex.stackTraceToString()}")
            errorMessage = ex.message ?: ""
            throw ex
        } finally {
            // The download is tracked as finished whether it succeeded or failed
            val response = EventTagResponse(sensor, if (fileStream == null) EventResult.FAIL else EventResult.SUCCESS, if (fileStream == null) "-1" else "", if (fileStream == null) errorMessage else "",
                    WalletEventExtraInformation(firmware = WalletEventExtraInformation.Firmware(firmware.id.toLongOrNull(), firmware.name)))
            WalletTrackingEvent.endTag(response)
        }

        Log.d(this, "===FINISH download== ${fileStream?.size}")
        // Null and zero-length results are both rejected, so a returned array always holds at
        // least one byte.
        if (fileStream == null || fileStream.isEmpty()) {
            throw Exception("File Stream Empty")
        } else {
            return fileStream
        }
    }


    // Puts the sensor into DFU mode (up to 3 attempts) and checks that the sabre-bl
    // bootloader is broadcasting afterwards; any failure is logged and reported as false.
    private suspend fun enableDFU(uuid: String): Boolean {
        // Each attempt builds a fresh LF request and a fresh exchanger. After a response the code
        // waits 500 ms before asking isBroadcastingSabreBl whether the bootloader is advertising.
        try {
            ApduCommandHelper.retryWith(3) {
                //send DFU command
                val lfContext = LfRequestContext(
                    retry = configurationSvc.getSWDKSetting().bleFailedAttemps,
                    requestDelay = scanningService.scanningLfDelay,
                    cardTechnology = Technology.Mifare,
                    cardType = CardType.Lf,
                    connectedDevice = uuid,
                    isLeashingService = false,
                )
                val apduCMD = ApduCommandHelper.makeBleApduCommand(APDU_CMD.PROP_ENTER_BOOTLOADER)
                createSabreExchanger(uuid)
                Log.d(this, "===enableDFU CMD====" + with(ByteArrayExt) { apduCMD.toHexString() })
                val cmdResponse = AccessHelperService.getInstance().sendLFHelper(apduCMD, lfContext)
                // A null response from sendLFHelper counts as failure; a non-null one is accepted
                // without looking at its content.
                if (cmdResponse != null) {
                    Log.d(this@SensorImpl, "===enableDFU ==== now finding sabre-bl")
                    delay(500)
                    if (!bleAuthenticationSvc.isBroadcastingSabreBl(uuid)) {
                        throw Exception("cannot find sabre-bl")
                    }
                } else {
                    throw Exception("Enable DFU Failed")
                }
            }
        } catch (ex: Exception) {
            // Every failure, including the block's own exceptions once retryWith stops, is logged
            // and turned into false, which doStfUpdate reports as EnablingControlPointFailed.
            Log.e(this, "===enable DFU error === $ex")
            return false
        }
        return true
    }

    /**
     * Self-enrollment flow: checks the card system, reads the card twice through the sensor,
     * validates it, asks the user to confirm and uploads the credential.
     */
    private suspend fun enrollment(
        sensor: Sensor,
        delegate: ISelfEnrollmentDelegate
    ): SelfEnrollResultState {
        // Only the two timeout exceptions become ErrorTimeOut. Any other exception propagates to
        // selfEnrollment, which restores scanning and auto authentication before rethrowing.
        return try {
            val activeUser = userSvc.getActiveUser()
            Log.d(this, "enrollment:...begin check selfEnroll")
            // A positive cardSystemID wins; otherwise the id parsed from the serial is used, and a
            // negative value disables self-enrollment. Example: cardSystemID 0 with
            // cardSystemIdFromSerial 1508 gives 1508.
            val cardSystemId = sensor.cardSystemID.takeIf { it > 0L }
                ?: sensor.cardSystemIdFromSerial

            return if (cardSystemId < 0) {
                Log.d(this, "enrollment:...selfEnroll fail because invalid card system")
                SelfEnrollResultState.ErrorSelfEnrollDisable

            } else {
                // The start step is reported before the card system is checked with the server.
                delegate.showingEnrollStart()

                // Each server or user step has its own 10 s limit. A TimeoutCancellationException
                // from any of them is caught below and ends the flow as ErrorTimeOut.
                val enrollContext = withTimeout(SELF_ENROLLMENT_TIMEOUT) {
                    EnrollmentSelfEnrollmentContext(this@SensorImpl, activeUser, cardSystemId, sensor)()
                }

                // A null selfEnrollable counts as disabled.
                if (enrollContext.selfEnrollable != true) {
                    Log.d(this, "enrollment:...selfEnroll is disabled")
                    SelfEnrollResultState.ErrorSelfEnrollDisable

                } else {
                    Log.d(this, "enrollment:...card system is supported")
                    // A null or empty identifier falls back to the uuid.
                    val identifier = sensor.identifier.takeIf { !it.isNullOrEmpty() }
                        ?: sensor.uuid

                    val sensorId = with(SensorExt) { identifier.parseIdentify() }

                    // The transport key is derived from the card system's AES key and the sensor
                    // serial, then passed as bytes to both card reads.
                    val transportKey = with(StringExt) { sensorHelper.getTransportKey(enrollContext.aesKey, sensor.serial).hexStringToByteArray() }

                    Log.d(this, "enrollment:...send the first command")
                    val firstCardRead = getWiegand (sensorId, transportKey) {
                        EnrollmentWiegand(this@SensorImpl, delegate)()
                    }
                    Log.v(this, "enrollment:...validate the result of the first command")

                    // An empty read means the reply held no usable TLV. It is not retried and ends
                    // as ErrorNotFoundCard.
                    if (firstCardRead.isEmpty()) {
                        return SelfEnrollResultState.ErrorNotFoundCard
                    }

                    Log.d(this, "enrollment:...validate the wiegand with CM")
                    // The first read is validated with the server before the user is asked to tap
                    // the card again.
                    val isValidWiegand = withTimeout(SELF_ENROLLMENT_TIMEOUT) {
                        EnrollmentWiegandValidation(delegate, this@SensorImpl, activeUser, enrollContext, firstCardRead)()
                    }

                    if (!isValidWiegand) {
                        return SelfEnrollResultState.ErrorCardNotMatch
                    }

                    Log.d(this, "enrollment:...validate the card again")
                    val secondCardRead = getWiegand (sensorId, transportKey) {
                        EnrollmentConfirmWiegand(this@SensorImpl, delegate)()
                    }
                    if (secondCardRead.isEmpty()) {
                        return SelfEnrollResultState.ErrorNotFoundCard
                    }

                    Log.d(this, "enrollment:...compare cards")
                    // The two reads must be identical hex strings, so a different card on the
                    // second tap ends as ErrorCardNotMatch.
                    if (firstCardRead != secondCardRead) {
                        return SelfEnrollResultState.ErrorCardNotMatch
                    }

                    Log.d(this, "enrollment:...confirm with user")
                    // A false answer from showUploadCardImage ends the flow as Cancel, and nothing
                    // is uploaded.
                    val okToSubmit = withTimeout(SELF_ENROLLMENT_TIMEOUT) {
                        EnrollmentOkToSubmit(delegate)()
                    }

                    if (!okToSubmit) {
                        return SelfEnrollResultState.Cancel
                    }

                    Log.d(this, "enrollment:...upload the card image")
                    delegate.showSavingCard()
                    // The second read is the one uploaded; by this point it equals the first.
                    val enrollment = credentialSystemSvc.addSelfEnrollment(
                        activeUser.id,
                        enrollContext.cardSystemId,
                        sensor.serial,
                        secondCardRead
                    )
                    if (enrollment == null) {
                        SelfEnrollResultState.ErrorEnrollmentFail

                    } else {
                        Log.d(this, "enrollment:...uploaded card ${enrollment.id}")

                        // A companyId of 0 or less means no organization change. The user's own
                        // organization only resyncs credentials, and any other organization is
                        // selected for the account.
                        if (enrollContext.companyId <= 0L) {
                            SelfEnrollResultState.Success

                        } else if (activeUser.organizationId?.toLong() == enrollContext.companyId) {
                            credentialSvc.syncCredentials()
                            SelfEnrollResultState.Success

                        } else {
                            authenticationSvc.selectOrganization(
                                activeUser.accountId!!,
                                enrollContext.companyId.toString()
                            )

                            // activeUser is the object read when the flow started, so this checks
                            // the organization it had then. When that is null or negative, the
                            // user is signed out after the switch.
                            if (activeUser.organizationId?.toLong() == null || activeUser.organizationId!!.toLong() < 0) {
                                sessionSvc.signOutUserById(activeUser.id)
                            }

                            SelfEnrollResultState.Success
                        }
                    }
                }

            }
        } catch (e: TimeoutException) {
            SelfEnrollResultState.ErrorTimeOut

        } catch (e: TimeoutCancellationException) {
            SelfEnrollResultState.ErrorTimeOut
        }
    }

    private suspend fun fetchSensorIfNeeded(
        originalSensor: Sensor,
        level: ReadInfoLevel,
        onTransferring: suspend (BleTransferDataState) -> Unit,
    ): Sensor {
        // Config reads need the server, so a lost connection fails at once with
        // ErrorInternetConnectionLost, even for new sensors that would not be fetched.
        if (level == ReadInfoLevel.Config && !networkAdapter.isConnected()) {
            throw ErrorDetail(errorCode = ErrorCode.ErrorInternetConnectionLost)
        }

        // Only sensors that are not new, read at Config or Update level, are replaced by the
        // server copy.
        if (!needFetchInfoFromServer(originalSensor, level)) {
            return originalSensor
        }

        onTransferring.invoke(
            BleTransferDataState(
                uuid = originalSensor.identifier ?: originalSensor.uuid,
                readInfoStep = ReadInfoStep.Connecting,
                serviceStep = ServiceStep.None,
                configStep = ConfigStep.None
            )
        )
        // The server copy replaces the local one, but the BLE addressing fields and the tracking
        // events are carried over, so the read still reaches the same device.
        val newSensor = getSensorBySerial(originalSensor.serial)
        newSensor.identifier = originalSensor.identifier
        newSensor.uuid = originalSensor.uuid
        newSensor.helperIdentifier = originalSensor.helperIdentifier
        newSensor.masterIdentifier = originalSensor.masterIdentifier
        newSensor.copyTrackingEvent(originalSensor)
        return newSensor
    }

    private suspend fun findMainSensor(sensor: Sensor): Sensor? {
        // Sensors with peripheralId 9, 0 or -1 are not broadcast antennas and are returned
        // unchanged.
        if (!sensor.isBroadcastAntenna()) {
            Log.d(this, "findMainSensor====this is already main sensor")
            return sensor
        }
        try {
            val identify = with(SensorExt) { (sensor.identifier ?: sensor.uuid).parseIdentify() }
            val serial = sensor.serial
            Log.d(this, "findMainSensor====$identify ==== $serial")
            val sensorName = sensor.name
            // Set by the retried block once the main sensor has been found
            var result: Sensor? = null
            ApduCommandHelper.retryWith(3) {
                // Sends SET_ADVERTISER_ID with payload 0 to the antenna, waits 500 ms, then
                // searches for another advertisement with the same serial.
                val cmd = ApduCommandHelper.makeBleApduCommand(APDU_CMD.SET_ADVERTISER_ID, byteArrayOf(0))
                val bleFailedAttemps =
                    configurationSvc.getSWDKSetting().bleFailedAttemps
                val scanningLfDelay = scanningService.scanningLfDelay
                val reqContext = LfRequestContext(
                    retry = bleFailedAttemps,
                    requestDelay = scanningLfDelay,
                    cardTechnology = Technology.Mifare,
                    cardType = CardType.Lf,
                    connectedDevice = identify,
                    isLeashingService = false,
                )
                createSabreExchanger(identify)
                Log.d(this, "===switch to main CMD====" + with(ByteArrayExt) { cmd.toHexString() })
                val response = AccessHelperService.getInstance().sendLFHelper(cmd, reqContext)
                if (response == null) {
                    throw Exception("Switch To Main Failed")
                }
                Log.d(this, "===switch to main with result====" + response.response)
                Log.d(this, "===switch to main wait new sensor")
                delay(500L)
                // Searches for up to 120000 ms. With a real serial, any device with the same
                // serial matches. With an empty or all-zero serial, the device must also have the
                // same name and a different parsed identifier.
                val newDevice = bleAuthenticationSvc
                    .findSensor(timeForCalMs = 120000) { it: Sensor? ->
                        return@findSensor if (serial.isEmpty() || serial.equals(
                                "0000000000000000",
                                ignoreCase = true
                            )
                        ) {
                            sensorName.equals(it?.name, true) && !identify.equals(
                                it?.identifier?.let { identifier ->
                                    with(SensorExt) { identifier.parseIdentify() }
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
                    // The passed sensor is updated in place with the found identifier and uuid and
                    // then returned, so callers keep working with the same object.
                    sensor.identifier = newDevice.identifier
                    sensor.uuid = newDevice.uuid
                    result = sensor
                }
            }
            return result
        } catch (e: Exception) {
            // Any failure, including the block's own exceptions once retryWith stops, is logged
            // and mapped to null.
            Log.e(this, "===Switch To Main error === $e")
            return null
        }
    }

    private suspend fun findSensorForEnrollment(): Sensor? {
        return try {
            // Capacity 1 together with trySend keeps the first qualifying sensor; later ones are
            // dropped while the buffer is full.
            val authChannel = Channel<Sensor?>(capacity = 1)
            bleAuthenticationSvc.registerDevicesDiscoverEvent {
                // Only devices with a distance above 0 and below 0.4 are taken, and sensors that
                // count as new are skipped.
                it.forEach { device ->
                    if (device.distance > 0 && device.distance < 0.4) {
                        val sensor = device.sensor
                        if (sensor != null && !with(SensorExt) { sensor.isNewSensor() }) {
                            authChannel.trySend(device.sensor)
                        }
                    }
                }
            }
            // Gives up after 30 s with null, which selfEnrollment reports as ErrorNotFoundSensor.
            // The discover callback is removed on every path.
            withTimeoutOrNull(30000L) {
                authChannel.receive()
            }
        } finally {
            bleAuthenticationSvc.unregisterDevicesDiscoverEvent()
        }
    }


    // Tries up to three times; the last failure is rethrown.
    private suspend fun getWiegand(
        identifier: String,
        key: ByteArray,
        showCardTapping: suspend () -> Unit
    ): String {
        // Example: two exceptions followed by a success return the third result, and three
        // exceptions rethrow the third. An empty string is a normal return and is not retried.
        var retryCount = 0
        while (retryCount < 3) {
            try {
                return doGetWiegand(identifier, key, showCardTapping)
            } catch (e: Exception) {
                retryCount++

                if (retryCount >= 3) {
                    throw e
                }
            }
        }
        return ""
    }

    internal suspend fun hasDESFireData(sensor: Sensor): Boolean {
        // Looks up BLE DESFire data by the sensor's cardSystemID as text. Its presence, together
        // with enableAuthV2, decides whether LF requests enable DESFire.
        val bleDesFireData =
            identitySystemLocalRepo.getBleDESFireDataByCredentialSystem(sensor.cardSystemID.toString())
        return bleDesFireData != null
    }

    private suspend fun internalReadSensorInfo(
        originalSensor: Sensor,
        level: ReadInfoLevel,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): List<ReadInfoStep> {

        // May replace the sensor with the server copy. Everything below, including the leashing
        // retry, works on that instance, not on originalSensor.
        val sensor = fetchSensorIfNeeded(originalSensor, level, onTransferring)
        val result = mutableListOf<ReadInfoStep>()
        Log.d(this, "readSensorInfo: readSensorInfo by scanning")
        try {
            // result collects failed steps. When an exception arrives before any step is recorded,
            // Connecting is added so the caller still gets a non-empty list.
            readSensorInfoLocal(sensor, level, onTransferring, result)
        } catch (e: Exception) {
            Log.e(this, "readSensorInfo: readSensorInfo by scanning got exception", e)
            if (result.isEmpty()) {
                result.add(ReadInfoStep.Connecting)
            }
        }
        Log.d(this, "readSensorInfo: readSensorInfo by scanning with result $result")
        // New sensors and clean reads return here. Older sensors with failed steps are read again
        // through leashing; when leashing finds nothing or times out it returns null, and the
        // first list is kept. Example: an old sensor with [TxPower] and a null leashing result
        // returns [TxPower].
        return result.takeIf {
            with(SensorExt) { sensor.isNewSensor() } || it.isEmpty()
        } ?: run {
            Log.d(this, "readSensorInfo: readSensorInfo retry by leashing")
            onTransferring(
                BleTransferDataState(
                    "",
                    readInfoStep = ReadInfoStep.SwitchToLeashingMode,
                    configStep = ConfigStep.None,
                    serviceStep = ServiceStep.None,
                    sensor = sensor
                )
            )
            readSensorInfoByLeashing(sensor, level, onTransferring) ?: result
        }
    }

    private suspend fun getConfigSupportTags(
        sensor: Sensor,
        lfContext: LfContext
    ): Triple<Boolean, Boolean, Boolean> {
        Log.d(this, "======= GetConfigSupportTag()....................")

        // Asks for the tag list over LF and falls back to local management when LF gives no bytes.
        val cmd = APDU_CMD.PROP_GET_CONFIG_SUPPORT_TAG

        val data = tryLfAndFallbackLocalManagement(
            context = lfContext,
            cmd = cmd
        )

        Log.d(
            this,
            "======= GetConfigSupportTag().................... return with data length: ${data.data?.dataBytes?.size}"
        )

        // Tags are decoded and stored only for a non-empty reply; otherwise configSupportTags
        // keeps its previous value.
        data.data?.dataBytes?.let {
            if (it.isNotEmpty()) {
                sensor.configSupportTags =
                    ProtoBuf.decodeFromByteArray(ConfigSupportTags.serializer(), it)
            }
        }

        // The first flag is true whenever a byte array came back, even an empty one. The second is
        // true only when it came over LF, and the third when the exchange ran over DESFire.
        // factoryReset only logs the flags and relies on the stored tags.
        return Triple(data.data?.dataBytes != null, data.data?.isLf ?: false, data.isOverDesfire)
    }

    private fun Sensor.isBroadcastAntenna(): Boolean {
        val peripheralId = peripheralId
        // peripheralId 9, 0 and -1 are excluded. updateIdentifier rewrites 9 to -1 once a helper
        // is recorded, so a processed helper also reads as not an antenna.
        return peripheralId != 9 && peripheralId != 0 && peripheralId != -1
    }

    // Tested in updateIdentifier before that method overwrites peripheralId with -1.
    private fun Sensor.isBroadcastHelper() = peripheralId == 9

    // Compares the advertisement with a fixed UUID written without hyphens. startUploadFirmware
    // refuses sensors that match.
    private fun isETHS(sensor: Sensor) =
        sensor.advertisement == "3420d81a-af2c-11e5-bf7f-feff819cdc9f".replace(
            "-",
            ""
        )

    // Old sensors read for Config or Update get their record from the server, and that record's
    // lastConfigTime gates the one-command reads. Every other case reads only from the device.
    private fun needFetchInfoFromServer(sensor: Sensor, level: ReadInfoLevel) =
        !with(SensorExt) { sensor.isNewSensor() } && (level == ReadInfoLevel.Config || level == ReadInfoLevel.Update)

    override suspend fun enableAutoAuthentication(enabled: Boolean) =
        if (enabled) resumeAutoAuthenticate() else pauseAutoAuthenticate()

    override fun getAutoAuthTimeout() = bleAuthenticationSvc.autoAuthTimeout

    private suspend fun pauseAutoAuthenticate() {
        bleAuthenticationSvc.pauseAuthenticate()
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun persistReaderToLocalDb(sensor: Sensor) {
        // The cache write and the database write both happen inside the lock, so concurrent
        // persists through this instance run one after the other.
        mutex.withLock {
            // Update the in-memory cache entry for sensors first
            CacheHelper.instance
            val qualifiedName = Sensor::class.qualifiedName ?: ""
            val entity = CacheEntity.maps[qualifiedName] as? CacheEntity<Sensor>
                ?: CacheEntity(qualifiedName)
            CacheEntity.maps[qualifiedName] = entity
            entity.put(sensor)

            val instance = DatabaseHelper.instance
            // Pick the database mapper matching the entity class
            val entityClass: KClass<*> = Sensor::class
            // entityClass is fixed to Sensor::class, so this when always yields SensorMapper.
            val mapper = when (entityClass) {
                AccessRule::class -> AccessRuleMapper()
                BuildingMap::class -> BuildingMapMapper()
                IdentitySystem::class -> IdentitySystemMapper()
                LicenseAgreement::class -> LicenseAgreementMapper()
                CardFormat::class -> CardFormatMapper()
                com.beldeto.swdk.domain.entities.credential.system.CardType::class -> CardTypeMapper()
                CredentialSystem::class -> CredentialSystemMapper()
                CoreDevice::class -> CoreDeviceMapper()
                DeviceInfo::class -> DeviceInfoMapper()
                DeviceSettings::class -> DeviceSettingsMapper()
                Sensor::class -> SensorMapper()
                SensorProfile::class -> SensorProfileMapper()
                SensorTemplate::class -> SensorTemplateMapper()
                AccountContext::class -> AccountContextMapper()
                Contact::class -> ContactMapper()
                UserContext::class -> UserContextMapper()
                User::class -> UserMapper()
                Account::class -> AccountMapper()
                AlertNotification::class -> AlertNotificationMapper()
                ConfigurationInfo::class -> ConfigurationMapper()
                Credential::class -> CredentialMapper()
                Organization::class -> OrganizationMapper()
                Passcode::class -> PasscodeMapper()
                ServerApiContext::class -> ServerApiContextMapper()
                Setting::class -> SettingMapper()
                LogEntity::class -> LogMapper()
                Event::class -> EventReportMapper()
                PasswordPolicy::class -> PasswordPolicyMapper()
                CredentialKeyPair::class -> CredentialKeyPairMapper()
                Certificate::class -> CertificateMapper()
                DESFireData::class -> BleDESFireDataMapper()
                HceDESFireData::class -> HceDESFireDataMapper()
                WalletSetting::class -> WalletSettingMapper()
                CredentialSetting::class -> CredentialSettingMapper()
                AppState::class -> AppStateMapper()
                TwoFaInfo::class -> TwoFaInfoMapper()
                AppleWalletInformation::class -> AppleWalletInformationMapper()
                LastSession::class -> LastSessionMapper()
                EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
                else -> {
                    Log.e(MapperManager, Sensor::class.simpleName + " has no implementation")
                    null
                }
            } as IDbEntityMapper<Any, Any>

            // A null database form skips the write. Otherwise the database engine is used when
            // set, or else DbUtil's base query for Sensor.
            mapper.fromEntityToDb(sensor)?.let { dbEntity ->
                if (instance.databaseEngine == null) {
                    DbUtil.getBaseQuery(Sensor::class)?.set(dbEntity)
                } else {
                    instance.databaseEngine!!.set(Sensor::class, dbEntity)
                }
            }
        }
    }

    // region Sabre Info

    /**
     * Reads the sabre info from the reader step by step, reporting each step to [onReadState]
     * and recording the steps that failed in [errorSteps].
     */
    private suspend fun readSabreInfoHelper(
        sensor: Sensor,
        lfContext: LfContext,
        errorSteps: MutableList<ReadInfoStep>,
        onReadState: suspend (ReadInfoStep) -> Unit
    ): SabreTransportContext<*> {
        // The caller's disconnect request is saved and cleared so that the reads below keep the
        // session open. It is carried out once, after the last read or after a failure.
        val sendDisconnect = lfContext.request.sendDisconnect
        lfContext.request.sendDisconnect = false
        val lastTime = sensor.readNameTime
        // readNameTime is pushed 60 s ahead while reading and restored if anything throws. After a
        // complete read it moves 10 hours ahead instead.
        sensor.readNameTime = Utility.now.toEpochMilliseconds() + 60000
        try {
            val nameState = ReadInfoStep.Name
            onReadState(nameState)

            val nameReturn: SabreTransportContext<*> = ReadHardwareInfoHelper.getName(lfContext)
            // Each step reports its state first and adds itself to errorSteps when unsuccessful,
            // but any data it returned is still applied.
            if (!nameReturn.isSuccessful) {
                errorSteps.add(ReadInfoStep.Name)
            }
            val name = nameReturn.data as String?
            if (name != null && name.isNotEmpty()) {
                sensor.name = name
            }
            // The init package is needed only for the first read; the later reads reuse the
            // session.
            lfContext.request.sendInitPackage = false

            val hardwareInfoState = ReadInfoStep.HardwareInfo
            onReadState(hardwareInfoState)

            val hwInfoReturn: SabreTransportContext<*> =
                ReadHardwareInfoHelper.getHardwareInfo(lfContext)

            if (!hwInfoReturn.isSuccessful) {
                errorSteps.add(ReadInfoStep.HardwareInfo)
            }
            // updateInfo applies the hardware info, including identifiers, response mode and
            // chip-specific fields. The single reads below run only for fields the hardware info
            // could not supply.
            val sabreInfo = hwInfoReturn.data as SabreInfo?
            if (sabreInfo != null) {
                val bleGuid = lfContext.request.connectedDevice
                val isLeashingService = lfContext.request.isLeashingService
                updateInfo(sensor, sabreInfo, bleGuid, isLeashingService)
            }

            // An activation range of 0, an anti-passback of -1 and a txPower of Int.MIN_VALUE mark
            // values missing from the hardware info, so each of them is read on its own.
            if ((sabreInfo == null) || sabreInfo.activationRange == 0.toUShort()) {
                onReadState(ReadInfoStep.ActivationRange)
                val activationRangeReturn: SabreTransportContext<*> =
                    ReadHardwareInfoHelper.getActivationRange(lfContext)
                if (!activationRangeReturn.isSuccessful) {
                    errorSteps.add(ReadInfoStep.ActivationRange)
                }
                val activationRange = activationRangeReturn.data as Long?
                if (activationRange != null) {
                    sensor.activationDistance = activationRange
                }
            }

            if ((sabreInfo == null) || sabreInfo.antiPassback == -1f) {
                onReadState(ReadInfoStep.AntiPassBack)

                val antiPassbackReturn: SabreTransportContext<*> =
                    ReadHardwareInfoHelper.getAntiPassBack(lfContext)
                if (!antiPassbackReturn.isSuccessful) {
                    errorSteps.add(ReadInfoStep.AntiPassBack)
                }
                // Only positive anti-passback values are stored; 0 or a negative value leave the
                // sensor's current value unchanged.
                val antiPassback = antiPassbackReturn.data as Double?
                if (antiPassback != null && antiPassback > 0.0) {
                    sensor.antiPassBack = antiPassback
                }
            }

            if ((sabreInfo == null) || sabreInfo.txPower == Int.MIN_VALUE) {
                onReadState(ReadInfoStep.TxPower)

                val txPowerReturn: SabreTransportContext<*> = ReadHardwareInfoHelper.getTxPower(lfContext)
                if (!txPowerReturn.isSuccessful) {
                    errorSteps.add(ReadInfoStep.TxPower)
                }
                val txPower = txPowerReturn.data as Int?
                if (txPower != null) {
                    sensor.txPower = txPower
                }
            }

            // The bootloader is read when the hardware info is missing or when
            // SensorExt.hasBootLoader holds for the sensor.
            if ((sabreInfo == null) || with(SensorExt) { sensor.hasBootLoader() }) {
                onReadState(ReadInfoStep.Bootloader)

                // BootLoader
                val bootLoaderReturn: SabreTransportContext<*> =
                    ReadHardwareInfoHelper.getBootLoader(lfContext)
                if (!bootLoaderReturn.isSuccessful) {
                    errorSteps.add(ReadInfoStep.Bootloader)
                }
                val bootLoader = bootLoaderReturn.data as BootloaderRevision?
                if (bootLoader != null) {
                    sensor.bleBootLoaderVersion = bootLoader.bLEBootVersion
                    sensor.secondChipBootLoaderVersion = bootLoader.chipBootVersion
                }
            }

            val macAddressStep = ReadInfoStep.MacAddress
            onReadState(macAddressStep)

            val macReturn: SabreTransportContext<*> = ReadHardwareInfoHelper.getMacAddress(lfContext)
            if (!macReturn.isSuccessful) {
                errorSteps.add(ReadInfoStep.MacAddress)
            }
            val mac = macReturn.data as String?
            if (mac != null) {
                sensor.bleMacAddress = mac
            }

            Log.d(this, "ReadSabreInfoHelper() completed getting info====== ")

            // Disconnects only when the incoming context asked for it. readSensorInfoWrapper
            // clears that flag before calling, so on that path the session stays open for the
            // reads that follow.
            if (sendDisconnect) {
                Log.d(this, "ReadSabreInfoHelper() sendDisconnect ====== ")
                val disconnectState = ReadInfoStep.Disconnect
                onReadState(disconnectState)
                disconnect(lfContext)
            }
            try {
                // Upgrade to longer timer
                sensor.readNameTime = Utility.now.plus(10.0.toDuration(DurationUnit.HOURS)).toEpochMilliseconds()
                // oldConfigTime takes lastConfigTime after updateInfo may already have set it from
                // the device's configuration time.
                sensor.oldConfigTime = sensor.lastConfigTime
                Log.d(
                    this,
                    "ReadSabreInfoHelper(): ==== reader.serial = ${sensor.serial} ; sensor.identifier : ${sensor.identifier}, reader.peripheralId: ${sensor.peripheralId}"
                )
                // Sensors reporting the all-zero serial are kept in memory only. A failure while
                // persisting is logged and does not fail the read.
                if (sensor.serial != "0000000000000000") {
                    persistReaderToLocalDb(sensor)
                }
            } catch (exception: Exception) {
                Log.e(this, "ReadSabreInfoHelper() - Set reader exception:", exception)
            }
            Log.d(this, "ReadSabreInfoHelper () name: ${sensor.name}")
        } catch (exception: Exception) {
            Log.e(this, "ReadSabreInfoHelper() exception:", exception)
            sensor.readNameTime = lastTime
            if (sendDisconnect) {
                onReadState(ReadInfoStep.Disconnect)
                disconnect(lfContext)
            }
            // Any exception is recorded as a HardwareInfo failure, possibly a second time when
            // that step had already failed.
            errorSteps.add(ReadInfoStep.HardwareInfo)
        }
        // The same result is returned on every path; failures can be seen only through errorSteps.
        return SabreTransportContext<Any>(true, false)
    }

    private suspend fun readSensorInfoByLeashing(
        originalSensor: Sensor, level: ReadInfoLevel,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): List<ReadInfoStep>? {
        /* Extract identifiers */
        val parseIdentify = with(SensorExt) { (originalSensor.identifier ?: originalSensor.uuid).parseIdentify() }
        // foundDeviceChannel carries the signal that the leashing callback reached this sensor,
        // and leashingDataChannel then carries its list of failed steps. Each holds one element,
        // so a single send from the callback does not suspend.
        val foundDeviceChannel = Channel<Boolean>(1)
        val leashingDataChannel = Channel<List<ReadInfoStep>>(1)

        try {
            /* Load the current settings before leashing */
            val config = configurationSvc.getSWDKSetting()

            /* Provide the leashing callback: only the requested sensor is read, and the found
             * flag is sent before reading starts */
            bleAuthenticationSvc.setOnLeashingForSensorConfig(
                ReadSensorInfoByLeashingAction(
                    originalSensor, parseIdentify, config, this, foundDeviceChannel, level,
                    onTransferring, leashingDataChannel
                )::invoke
            )

            /* Wait up to 25 seconds for the sensor to be found */
            val foundDevice = withTimeoutOrNull(25000L) {
                // There are two separate 25 s waits, first for the device and then for the read. A
                // missed device or a late read gives null, and internalReadSensorInfo then keeps
                // its first result.
                foundDeviceChannel.receive()
            }
            return when {
                foundDevice != true -> null
                /* Wait on the response from the leashing callback */
                else -> withTimeoutOrNull(25000L) {
                    leashingDataChannel.receive()
                }
            }
        } finally {
            /* Reset the leashing callback */
            bleAuthenticationSvc.setOnLeashingForSensorConfig(null)
        }
    }

    internal suspend fun readSensorInfoLocal(
        originalSensor: Sensor,
        level: ReadInfoLevel,
        onTransferring: suspend (BleTransferDataState) -> Unit,
        errorSteps: MutableList<ReadInfoStep>,
        originLfContext: LfRequestContext? = null,
    ) {
        // originLfContext lets a caller supply its own LF request; null lets readSensorInfoWrapper
        // build the default one.
        Log.d(this@SensorImpl,"readSensorInfo: readSensorInfo starting")

        readSensorInfoWrapper(
            originalSensor,level,onTransferring,errorSteps,originLfContext){lfContext,transferDataState,originalTimestamp->
            Log.d(this@SensorImpl,"readSensorInfo: readSensorInfo star calling readSabreInfoHelper")
            val sensor = lfContext.sensor
            val readInfo: suspend (ReadInfoStep) -> Unit = { step ->
                onTransferring(transferDataState.copy(readInfoStep = step))
            }
            // Sabre info is read first, and the remaining steps run on the same session.
            val sabreInfoHelper = readSabreInfoHelper(sensor, lfContext, errorSteps, readInfo)
            if (sabreInfoHelper.isSuccessful) {
                // Update-level reads skip the Wi-Fi and one-command config reads and go straight
                // to the version.
                if (level != ReadInfoLevel.Update) {
                    if (with(SensorExt) { sensor.isSupportWifi() }) {
                        Log.d(this@SensorImpl,"readSensorInfo: readSensorInfo star calling readWifiInfo")
                        readWifiInfo(sensor, lfContext, originalTimestamp, errorSteps) { step ->
                            onTransferring(transferDataState.copy(readInfoStep = step))
                        }
                    }
                    if (with(SensorExt) { sensor.isSupportOneCommand() }) {
                        Log.d(this@SensorImpl,"readSensorInfo: readSensorInfo star calling isSupportOneCommand")

                        // lastConfigTime is Long.MIN_VALUE when no server copy was used, so the
                        // config is always read then. With a server time it is read only when the
                        // device's time is newer. Example: server 100 and device 150 reads; device
                        // 100 skips.
                        if (originalTimestamp < 0 || originalTimestamp < sensor.lastConfigTime) {
                            onTransferring(transferDataState.copy(readInfoStep = ReadInfoStep.ConfigOneCommand))
                            ReadHardwareInfoHelper.getCurrentConfig(lfContext).also {
                                if (it.isSuccessful != true) errorSteps.add(ReadInfoStep.ConfigOneCommand)
                            }.data?.also { config ->
                                sensorHelper.assignConfig(sensor, config)
                            }
                        }
                    }

                    Log.d(this@SensorImpl,"readSensorInfo: readSensorInfo end.......")
                }
            } else {
                Log.d(this@SensorImpl,"readSensorInfo: readSensorInfo failed")
                errorSteps.add(ReadInfoStep.HardwareInfo)
            }

            // The sensor version is read at every level, even after a failed sabre info read.
            onTransferring(transferDataState.copy(readInfoStep = ReadInfoStep.SensorVersion))
            ReadHardwareInfoHelper.getSensorVersion(lfContext).also {
                if (it.isSuccessful != true) errorSteps.add(ReadInfoStep.SensorVersion)
            }.data?.also { sensorVersion ->
                sensor.sensorVersion = sensorVersion
            }
            // Only Extend-level reads go on to temperature and SAM detail.
            if (level != ReadInfoLevel.Extend) return@readSensorInfoWrapper

            onTransferring(transferDataState.copy(readInfoStep = ReadInfoStep.Temperature))
            ReadHardwareInfoHelper.getTemperature(lfContext).also {
                if (it.isSuccessful != true) errorSteps.add(ReadInfoStep.Temperature)
            }.data?.also { temperature ->
                sensorHelper.assignTemperature(sensor, temperature)
            }

            onTransferring(transferDataState.copy(readInfoStep = ReadInfoStep.SamDetail))
            ReadHardwareInfoHelper.getSamDetail(lfContext).also {
                if (it.isSuccessful != true) errorSteps.add(ReadInfoStep.SamDetail)
            }.data?.also { samDetail ->
                sensor.samDetail = samDetail
            }
        }
    }



    // Runs one sensor read: reports transfer state, opens and closes the LF session,
    // reads the support tags, then hands over to doGetInfo. Errors are reported and rethrown.
    private suspend fun readSensorInfoWrapper(
        sensor: Sensor,
        level: ReadInfoLevel,
        onTransferring: suspend (status: BleTransferDataState) -> Unit,
        errorSteps: MutableList<ReadInfoStep>? = null,
        lfRequestContext: LfRequestContext? = null,
        doGetInfo: suspend (lfContext: LfContext, state: BleTransferDataState, lastConfigTime: Long) -> Unit
    ) {
        // The identifier is preferred over the uuid for every state and request, and an empty id
        // is rejected before any BLE work.
        val sensorId = sensor.identifier ?: sensor.uuid

        @Suppress("KotlinConstantConditions")
        if (sensorId.isEmpty()) {
            throw ErrorDetail(
                errorCode = ErrorCode.ParamsEmpty,
                message = "Sensor identifier is required"
            )
        }

        var state = BleTransferDataState(
            uuid = sensorId,
            readInfoStep = ReadInfoStep.Connecting,
            configStep = ConfigStep.None,
            serviceStep = ServiceStep.None,
        )

        onTransferring(state)

        // Create default LF params.
        var lfRequest = lfRequestContext

        // Get last sync time info.
        val lastConfigTime =
            if (needFetchInfoFromServer(sensor, level))
                // The server time reaches doGetInfo only when a server copy is in use. Otherwise
                // Long.MIN_VALUE is passed, which makes every time comparison read from the
                // device.
                sensor.lastConfigTime
            else
                Long.MIN_VALUE

        // Create begin params.
        val swdk = configurationSvc.getSWDKSetting()

        // A request supplied by the caller is used as it is, and its flags are changed in place
        // below.
        if (lfRequest == null) {
            val delay = swdk.bleFailedAttemps
            val beginSensorId = sensor.identifier ?: sensor.uuid
            val scanDelay = scanningService.scanningLfDelay
            val lfType = CardType.Lf
            val lfTechnology = Technology.Mifare
            // Determine if sensor actually has DESFire data for auth
            val hasDESFireData = if (swdk.enableAuthV2) {
                hasDESFireData(sensor)
            } else {
                false
            }

            // The default request opens the session with the init package and a disconnect
            // request; both flags are cleared once the session has begun.
            lfRequest = LfRequestContext(
                sendInitPackage = true,
                sendDisconnect = true,
                retry = delay,
                requestDelay = scanDelay,
                cardTechnology = lfTechnology,
                cardType = lfType,
                connectedDevice = beginSensorId,
                isLeashingService = false,
                enableDESFire = hasDESFireData
            )
        }

        val lfContext = LfContext(
            request = lfRequest,
            sensor = sensor
        )

        // Begin sending
        state = state.copy(sensor = sensor)

        try {

            Log.d(this, "readSensorInfoWrapper () begin send LF...")
            // beginLf runs with both flags set. Clearing them afterwards keeps later commands
            // inside this session.
            sensorSessionHelper.beginLf(lfContext)
            lfContext.request.sendInitPackage = false
            lfContext.request.sendDisconnect = false

            // Get support tags
            onTransferring(state.copy(readInfoStep = ReadInfoStep.SupportTags))

            Log.d(this, "readSensorInfoWrapper () begin get support tag...")
            // hasSamDiversification is true when any bytes came back, hasServiceSignature when
            // they came over LF, and hasWriteSupport when the exchange ran over DESFire.
            val (hasSamDiversification, hasServiceSignature, hasWriteSupport) = getConfigSupportTags(sensor, lfContext)
            if (!hasSamDiversification) {
                // Mark the support tags step as failed.
                errorSteps?.add(ReadInfoStep.SupportTags)
            }

            // When the tags came through local management rather than LF, the LF session is begun
            // again with the init package.
            if (!hasServiceSignature) {
                lfContext.request.sendInitPackage = true
                sensorSessionHelper.beginLf(lfContext)

                // no need to send disconnect.
                lfContext.request.sendInitPackage = false
                lfContext.request.sendDisconnect = false
            }

            state = state.copy(
                isDESFire = hasWriteSupport,
            )

            state = state.copy(readInfoStep = ReadInfoStep.HardwareInfo)
            // The same re-init happens once more before the hardware info, with the same flags.
            if (!hasServiceSignature) {
                Log.d(this, "readSensorInfoWrapper () not in lf session, reinit session...")
                // Re-init session.
                lfContext.request.sendInitPackage = true
                lfContext.request.sendDisconnect = false
                sensorSessionHelper.beginLf(lfContext)
                lfContext.request.sendInitPackage = false
                lfContext.request.sendDisconnect = false
            }

            Log.d(this, "readSensorInfoWrapper () begin get info...")
            // doGetInfo receives the state already moved to HardwareInfo and carrying the sensor
            // and the DESFire flag.
            doGetInfo.invoke(
                lfContext,
                state,
                lastConfigTime
            )
        } catch (ex: Exception) {
            // The error is reported in a copy of the state and then rethrown. The finally block
            // still ends the LF session and reports FinishingUp, so on failure the caller sees the
            // error state followed by FinishingUp.
            Log.e(this, "readSensorInfo exception", ex)
            // Notify transaction error.
            state = state.copy(
                error = ErrorDetail(innerException = ex)
            )

            onTransferring(
                state
            )
            throw ex
        } finally {
            // End session
            sensorSessionHelper.endLF(lfContext)

            // FINISH SENDING
            state = state.copy(readInfoStep = ReadInfoStep.FinishingUp)
            onTransferring(state)
        }
    }

    private suspend fun readWifiInfo(
        sensor: Sensor,
        lfContext: LfContext,
        lastConfigTimeFromServer: Long = Long.MIN_VALUE,
        errorSteps: MutableList<ReadInfoStep>,
        onReadState: (suspend (ReadInfoStep) -> Unit)
    ) {
        // Get wifi info
        onReadState(ReadInfoStep.WifiInfo)
        // Each read reports its step first and adds it to errorSteps when unsuccessful; any data
        // returned is applied anyway.
        val wifiInfoResponse = ReadHardwareInfoHelper.getWifiInfo(lfContext)
        if (!wifiInfoResponse.isSuccessful) {
            errorSteps.add(ReadInfoStep.WifiInfo)
        }

        val wifiInfo = wifiInfoResponse.data as WifiInfo?
        if (wifiInfo != null) {
            sensorHelper.assignWifiInfo(sensor, wifiInfo)
        }

        // Get wifi factory config
        if (sensor.isSupportSsidFactoryConfig) {
            onReadState(ReadInfoStep.FactoryConfig)
            val wifiFactoryConfigResponse = ReadHardwareInfoHelper.getFactoryConfig(lfContext)
            if (!wifiFactoryConfigResponse.isSuccessful) {
                errorSteps.add(ReadInfoStep.FactoryConfig)
            }

            val factoryConfig = wifiFactoryConfigResponse.data as FactoryConfig?
            if (factoryConfig != null) {
                sensorHelper.assignFactoryConfig(sensor, factoryConfig)
            }
        }

        // Get Hid Version
        if (sensor.isSupportHid()) {
            onReadState(ReadInfoStep.HIDVersion)
            val hidVersionResponse = ReadHardwareInfoHelper.getHidSensorVersion(lfContext)
            if (!hidVersionResponse.isSuccessful) {
                errorSteps.add(ReadInfoStep.HIDVersion)
            }

            val hidVersion = hidVersionResponse.data as HidReaderVersion?
            if (hidVersion != null) {
                sensorHelper.assignHidVersion(sensor, hidVersion)
            }
        }

        // Get wifi support tag
        onReadState(ReadInfoStep.WifiSupportTags)
        val wifiSupportTagsResponse = ReadHardwareInfoHelper.getWifiConfigSupportTags(lfContext)
        if (!wifiSupportTagsResponse.isSuccessful) {
            errorSteps.add(ReadInfoStep.WifiSupportTags)
        }

        val configSupportTag = wifiSupportTagsResponse.data as ConfigSupportTags?
        if (configSupportTag != null) {
            sensor.wifiConfigSupportTag = configSupportTag
        }

        // Stop here if the sensor does not support the wifi one command
        if (!sensor.isSupportWifiOneCommand()) {
            return
        }

        // Read the one-command wifi config only when the sensor's config is newer than the server's
        if (lastConfigTimeFromServer < sensor.lastConfigTime) {
            onReadState(ReadInfoStep.WifiOneCommand)
            val wifiOneCommandResponse =
                ReadHardwareInfoHelper.getWifiOneCommandInfo(lfContext)

            if (!wifiOneCommandResponse.isSuccessful) {
                errorSteps.add(ReadInfoStep.WifiOneCommand)
            }

            val oneConfigData = wifiOneCommandResponse.data as WifiAppConfig?
            if (oneConfigData != null) {
                sensor.wifiOneConfigData = oneConfigData
            }
        }

        // New sensors without a wifiConfig in the one-command data have Wi-Fi config disabled, but
        // a non-zero profile id below switches it back on.
        if (sensor.isNewSensor() && (sensor.wifiOneConfigData?.wifiConfig == null)) {
            sensor.enableWifiConfig = false
        }

        // Get Wifi Profile Id
        sensor.wifiProfileID = sensor.wifiOneConfigData?.wifiProfileConfig?.wifiProfiles?.profileId
            ?: 0L

        // A profile id replaces the direct Wi-Fi settings: config is enabled, the type is set to
        // None and the name is cleared.
        if (sensor.wifiProfileID != 0L) {
            sensor.enableWifiConfig = true
            sensor.wifiType = WifiType.None
            sensor.wifiName = ""
        }
    }

    private suspend fun resumeAutoAuthenticate() {
        bleAuthenticationSvc.resumeAuthenticate()
    }

    private suspend fun sendEncryptedCommand(
        context: ExtendManagementContext,
        encryptCommand: String,
        isReboot: Boolean = false
    ): String {
        // Is not in session
        if (!context.isInSession) {
            // beginManagement must have run on this context; doFactoryReset calls it before its
            // first command.
            throw ErrorDetail(
                errorCode = ErrorCode.ErrorNeedInitManagement,
                message = "Need Init Management First",
            )
        }

        Log.d(this, "writeEncryptCommand().................... + $encryptCommand")

        // An empty command is not sent and yields an empty reply.
        if (encryptCommand.isEmpty()) {
            val result = ""
            Log.d(this, "writeEncryptCommand  readCommandApdu result = $result")
            return result
        }

        this.managementService.framingSendResponseApdu(
            context.context.uuid,
            with(StringExt) { encryptCommand.hexStringToByteArray() }
        )

        // Reboot commands get an empty string without any read; doFactoryReset does not use the
        // reply in that case.
        val result = if (isReboot) {
            ""
        } else {
            // Waits 1001 / 10 = 100 ms in integer arithmetic before reading. The read is bounded
            // by 7000 ms, and a null reply becomes an empty string.
            delay(1001 / 10L)
            val tmpResult = this.managementService
                .framingReadCommandApdu(context.context.uuid, 7000L)
            tmpResult?.let { with(ByteArrayExt) { it.toHexString() } } ?: ""
        }

        Log.d(this, "writeEncryptCommand  readCommandApdu result = $result")
        return result
    }

    private suspend fun startScanningIfOff() {
        // Launches on the Main dispatcher in a new scope and does not wait for it. runCatching
        // covers only the launch, and the success comparison inside is discarded.
        runCatching {
            startCoroutineNewScope(
                dispatcher = Dispatchers.Main,
                action = {
                    if (!bleAuthenticationSvc.getScanningStatus())
                        bleAuthenticationSvc.enableScanning(enabled = true).resultCode == ResultCode.Success
                }
            )
        }
    }

    internal fun trackUpdateFirmwareEvent(sensor: Sensor, percent: Int, packageLength: Int) {
        // Fire-and-forget on the background dispatcher, so firmware progress reporting does not
        // wait for tracking.
        startCoroutineNewScope(
            dispatcher = background,
            action = { trackFirmwareFlashEvent(percent, sensor, packageLength) }
        )
    }

    private suspend fun tryLfAndFallbackLocalManagement(
        context: LfContext, cmd: APDU_CMD
    ): SabreTransportContext<LfData> {

        try {
            // result.data is this same LfData object, so filling lfRequest fills the returned
            // context.
            val lfRequest = LfData()
            val result = SabreTransportContext.dummy<LfData>()
            result.data = lfRequest

            val bleApduCmd = ApduCommandHelper.makeBleApduCommand(cmd)
            val strCommand = bleApduCmd.toHexString()

            Log.d(this, "TryLfAndFallbackLocalManagement()................begin")
            try {
                val lfDataResponse = sensorSessionHelper.sendLFCommand(context, strCommand)
                lfRequest.dataBytes = lfDataResponse.data
                lfRequest.isLf = lfDataResponse.isSuccessful
                result.isOverDesfire = lfDataResponse.isOverDesfire

            } catch (ex: Exception) {
                Log.e(this, "TryLfAndFallbackLocalManagement() by LF", ex)
                // A failed LF exchange ends the LF session, with false as the second argument, and
                // clears the data so the fallback below runs.
                sensorSessionHelper.endLF(context, false)
                lfRequest.dataBytes = null
                lfRequest.isLf = false
            }

            Log.d(
                this,
                "TryLfAndFallbackLocalManagement()................LF return with Data:" + lfRequest.dataBytes?.size
            )
            // Null and empty replies both fall back to local management.
            if (lfRequest.dataBytes == null || lfRequest.dataBytes?.size == 0) {
                Log.d(
                    this, "TryLfAndFallbackLocalManagement()................retry by local management"
                )

                //Only try local management when sabre process is started success
                val initResult = bleAuthenticationSvc.initSabreExchanger(context.request.connectedDevice, true)
                // When no sabre exchanger could be started, the result is returned with the LF
                // attempt's null or empty bytes.
                if (initResult.isEmpty()) {
                    Log.d(
                        this,
                        "TryLfAndFallbackLocalManagement()................retry by local management failed"
                    )
                    return result
                }

                // The request's flags are forced on for the local-management send and restored
                // afterwards, even on failure, so the caller's LF settings stay unchanged.
                val oldDisconnectValue = context.request.sendDisconnect
                val oldInitPacketValue = context.request.sendInitPackage
                try {
                    //Must set sendDisconnect and sendInitPackage before sending local management
                    context.request.sendDisconnect = true
                    context.request.sendInitPackage = true

                    val response =
                        sensorSessionHelper.sendLocalManagement(context.request, bleApduCmd)
                    lfRequest.dataBytes = response
                    // isLf false tells getConfigSupportTags that the reply did not come over LF,
                    // and readSensorInfoWrapper then begins its LF session again.
                    lfRequest.isLf = false


                } finally {
                    context.request.sendDisconnect = oldDisconnectValue
                    context.request.sendInitPackage = oldInitPacketValue
                }
            }

            return result
        } catch (ex: Exception) {
            // Exceptions outside the LF attempt, such as from initSabreExchanger or
            // sendLocalManagement, are logged and rethrown.
            Log.e(this, "TryLfAndFallbackLocalManagement() exception", ex)
            throw ex
        }
    }

    private fun updateIdentifier(sensor: Sensor, bleGuid: String, isLeashing: Boolean, peripheralId: Int) {
        // The BLE guid is parsed into the connected device id. peripheralId is stored first so
        // that the helper and antenna tests below see the new value.
        val connectedDevice = with(SensorExt) { bleGuid.parseIdentify() }
        Log.d(this,
            "updateIdentifier, peripheralId = $peripheralId, " +
                    "bleGuid = $bleGuid " +
                    "connectedDevice = $connectedDevice, isLeashing = $isLeashing")
        sensor.peripheralId = peripheralId
        if (sensor.isBroadcastHelper()){
            // A helper keeps the parsed id in helperIdentifier, or the current identifier when the
            // guid parses to empty. If the identifier ends with that helper id it is cleared, and
            // generate assigns an identifier to a sensor whose identifier is empty.
            sensor.helperIdentifier = if(connectedDevice.isEmpty()) sensor.identifier else connectedDevice
            val isWriteSensorStatus = sensor.helperIdentifier?.let { sensor.identifier?.endsWith(it) } ?: false

            if(isWriteSensorStatus){
                sensor.identifier = ""
            }
            // Stored as -1 after processing, so later checks treat the sensor as neither helper
            // nor antenna.
            sensor.peripheralId = -1
            Log.d(this, "updateIdentifier helper, helperIdentifier = ${sensor.helperIdentifier}")
        } else {
            Log.d(this, "updateInfo main sensor: $connectedDevice")
            // For main sensors and antennas an empty parsed id leaves the identifiers unchanged;
            // an antenna also keeps the id as masterIdentifier.
            if (connectedDevice.isNotEmpty()) {
                if (sensor.isBroadcastAntenna()) {
                    sensor.masterIdentifier = connectedDevice
                }
                sensor.identifier = connectedDevice
            }
        }
    }

    private suspend fun updateResponseMode(sensor: Sensor, identifier: String) {
        // Applies a response mode that updateSilentMode cached before this sensor was stored. The
        // entry is matched by identifier and then by the sensor id rebuilt from its major and
        // minor, so an identifier cached with other codes is not applied.
        val isFoundSuccess = responseModeCacheList.find { identifier == it.identifier }
        if (isFoundSuccess == null) {
            Log.d(this,
                "updateResponseMode cannot find the existed response UI for : $identifier"); return
        }
        val id = sensorHelper.generateSensorID(isFoundSuccess.major.toLong(), isFoundSuccess.minor.toLong()).toString()
        if (id == sensor.id) {
            doUpdateSilentMode(sensor, isFoundSuccess.type, identifier)
        }
    }

    override suspend fun allocateWifiMacAddress(sensor: Sensor): String? {
        // Without a deviceId no request is made and null is returned.
        return sensor.deviceId?.let { sensorId ->
            sensorRemoteRepo.allocateWifiMacAddress(
                getActiveUserId(),
                sensorId
            )
        }
    }

    override suspend fun configSensor(
        sensor: Sensor,
        onTransferring: (suspend (BleTransferDataState) -> Unit),
        onWarningConfirm: suspend (Sensor, List<CheckConfigWarning>) -> Boolean,
    ): BleTransferDataState {

        // The order matters: a sensor supporting the virtual wallet gets IotSensorUsbReader even
        // when it is also new. Otherwise new sensors get NewReader and all others OldReader.
        val configType = when {
            with(SensorExt) { sensor.isSupportVirtualWallet() } -> SensorConfigType.IotSensorUsbReader
            with(SensorExt) { sensor.isNewSensor() } -> SensorConfigType.NewReader
            else -> SensorConfigType.OldReader
        }

        // Update server url in sensor configuration
        val setting = configurationSvc.getSWDKSetting()
        // serverHost becomes apiUrl, or, when that is empty, the https address built from
        // serverUrl with the /apis path. retrieveServerRootCert reads it later.
        sensor.serverHost =
            setting.apiUrl.ifEmpty { "https://${setting.serverUrl}/apis" }

        val configResult = configSensor(sensor, configType, onTransferring, onWarningConfirm)
        if (configResult?.result == ConfigResultCode.Success) {
            // Only a successful run regenerates the id from the serial and stores the sensor;
            // failed runs leave the cache and the database untouched.
            sensor.id = sensorHelper.generateSensorID(sensor.serial).toString()

            // Store the configured sensor in the in-memory cache
            CacheHelper.instance
            val cacheKey = Sensor::class.qualifiedName ?: ""
            @Suppress("UNCHECKED_CAST")
            val cacheEntity = (CacheEntity.maps[cacheKey] as? CacheEntity<Sensor>)
                ?: CacheEntity<Sensor>(cacheKey)
            CacheEntity.maps[cacheKey] = cacheEntity
            cacheEntity.put(sensor)

            // Persist the configured sensor to the database
            val databaseHelper = DatabaseHelper.instance
            val dbEntity = SensorMapper().fromEntityToDb(sensor)
            if (dbEntity != null) {
                if (databaseHelper.databaseEngine == null) {
                    DbUtil.getBaseQuery(Sensor::class)?.set(dbEntity)
                } else {
                    databaseHelper.databaseEngine!!.set(Sensor::class, dbEntity)
                }
            }
        }
        return configResult
    }


    //region SensorConfigDelegate

    override suspend fun copyOSDPInfo(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): String {
        // Exports the sensor's OSDP settings as encrypted text on the clipboard. loadOSDPInfo
        // reverses each step, so both must use the same session key, IV and CRC derivation.
        if (sensor.oneConfigData == null || sensor.oneConfigData!!.osdp == null) {
            val error = ErrorDetail(errorCode = ErrorCode.ParamsEmpty, message = "OSDP data is empty")
            throw error
        }
        // notify that writing the OSDP data starts
        val stateTransferData = BleTransferDataState(
            uuid = sensor.uuid,
            readInfoStep = ReadInfoStep.None,
            configStep = ConfigStep.WriteOSDP,
            serviceStep = ServiceStep.None,
        )
        onTransferring(stateTransferData)

        val osdpData = buildOsdpConfig(sensor)
        // A second report with the same WriteOSDP state follows the build.
        onTransferring(stateTransferData.copy(uuid = sensor.uuid))
        if (osdpData.isEmpty()) {
            val error = ErrorDetail(errorCode = ErrorCode.ParamsEmpty, message = "OSDP data is empty")
            throw error
        }

        // calculate the crc32 and encrypt the data.
        val crc = CRC32().getValue(osdpData.decodeBase64())
        val crcString = crc.toString()
        keyChainAdapter.setDataCrcForSessionKey(crcString)
        // encrypt the osdp data with the session key
        val sessionKeyData = keyChainAdapter.getDataForSessionKey()

        // 128-bit IV (16 bytes)
        val iv = ByteArray(16)

        // AES-CBC with PKCS7 padding over the UTF-8 bytes of the hex text, using the keychain's
        // hex session key and the zero-filled 16-byte IV created above; loadOSDPInfo decrypts with
        // the same key and IV.
        val encrypted = AES.encryptAesCbc(
            data = osdpData.utf8StringToByteArray(),  // The data to encrypt
            key = sessionKeyData.hexStringToByteArray(),
            iv = iv,
            padding = Padding.PKCS7Padding // PKCS7 padding
        )
        // The Base64 text is both put on the clipboard and returned; getClipBoard reads it back
        // trimmed.
        val base64Encrypted = encrypted.toBase64()

        // set to clipboard
        clipBoardManager.text = base64Encrypted
        return base64Encrypted
    }
    //endregion

    //region ISensor
    override suspend fun createDummySensor(): ErrorCode {
        // remove all cached and stored sensors before generating new ones
        CacheHelper.instance
        // Every cached and stored sensor is deleted before the dummy set is created.
        val qualifiedName = Sensor::class.qualifiedName ?: ""
        val cacheEntity = CacheEntity.maps[qualifiedName] as? CacheEntity<Sensor>
            ?: CacheEntity<Sensor>(qualifiedName)
        CacheEntity.maps[qualifiedName] = cacheEntity
        cacheEntity.deleteAll()
        val databaseHelper = DatabaseHelper.instance
        if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(Sensor::class)?.deleteAll()
        } else {
            databaseHelper.databaseEngine!!.deleteAll(Sensor::class)
        }

        // Creates and stores 301 sensors through generate: major 1507 with minor 1 and the plain
        // identifier, then majors 1508, 1509 and 9999 for minors 1 to 100, 101 to 200 and 201 to
        // 300, each with the identifier followed by a hyphen and the minor.
        val identifier = "temporary-identifier"
        generate(1507u, 1u, identifier, true)
        for (i in 1..100) {
            generate(1508u, i.toUInt(), "$identifier-$i", true)
        }
        for (i in 101..200) {
            generate(1509u, i.toUInt(), "$identifier-$i", true)
        }
        for (i in 201..300) {
            generate(9999u, i.toUInt(), "$identifier-$i", true)
        }
        return ErrorCode.Success
    }

    override suspend fun createOrUpdate(sensor: Sensor): Boolean {
        Log.d(this, "createOrUpdate sensor Name = ${sensor.name}")
        // The server's answer counts as success only when it carries a positive sensorID; the
        // local sensor is not updated from it.
        val ownerId = getActiveUserId()
        // the same api creates or updates the sensor.
        val newSensorCreatedOrUpdate = sensorRemoteRepo.postSensor(ownerId, sensor)
        return newSensorCreatedOrUpdate != null && newSensorCreatedOrUpdate.sensorID > 0
    }

    override suspend fun decryptDataCommand(
        sensor: Sensor,
        encryptData: String,
        decryptData: ByteArray,
        ignoreCodes: List<String>?,
    ): SensorCommandResponse? {
        // With a response, desfireSession is always replaced, while configProcessUuid changes only
        // when the response has a non-empty one. Without a response the sensor is left untouched
        // and null is returned.
        var sensorResult: SensorCommandResponse? = null
        sensorRemoteRepo.decryptDataCommand(
            userId = getActiveUserId(),
            sensor = sensor,
            encryptData = encryptData,
            decryptData = decryptData.toHexString(),
            ignoreCodes = ignoreCodes.orEmpty()
        )?.let { sensorCommandResponse ->
            sensorResult = sensorCommandResponse
            sensor.desfireSession = sensorCommandResponse.desfireSession
            // if response contains the processId and it's not empty, we should update sensor ref.
            sensorCommandResponse.configProcessUuid?.takeIf { !it.isNullOrEmpty() }?.let {
                sensor.configProcessUuid = sensorCommandResponse.configProcessUuid
            }
        }
        return sensorResult
    }


    override suspend fun desfireAuthCommand(
        sensor: Sensor,
        command: String,
        data: List<String>,
        cardSystemID: Long,
        configType: String?
    ): SensorCommandResponse? {
        if (command == null) return null

        // A null configType is sent as an empty string, and a response replaces the sensor's
        // desfireSession.
        val response = sensorRemoteRepo.desfireAuthCommand(
            userId = getActiveUserId(),
            sensor = sensor,
            command = command,
            data = data,
            cardSystemId = cardSystemID,
            configType = configType.orEmpty()
        )
        if (response != null) {
            // Keep the session returned by the server on the sensor
            sensor.desfireSession = response.desfireSession
            return response
        }
        return null
    }

    override suspend fun enableLed(
        sensor: Sensor,
        enable: Boolean,
        connectedState: ConfigLed,
        powerState: ConfigLed,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState {
        return try {
            // The LED settings travel on the sensor object into the UpdateLEDInfo run. isUpdateLED
            // is cleared in finally, even when the script throws.
            sensor.isUpdateLED = true
            sensor.isEnableLED = enable
            sensor.connectedLEDState = connectedState
            sensor.powerLEDState = powerState
            configSensor(
                sensor,
                type = SensorConfigType.UpdateLEDInfo,
                onTransferring = onTransferring
            )
        } finally {
            sensor.isUpdateLED = false
        }
    }


    // Runs the factory reset flow, reporting each step through onTransferring,
    // and returns whether the reset succeeded.
    override suspend fun factoryReset(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): Boolean {
        // identifier must not be null. The !! here throws before the try, so that error is not
        // turned into a Failed state.
        val bleTransferDataState = BleTransferDataState(
            sensor.identifier!!,
            readInfoStep = ReadInfoStep.None,
            configStep = ConfigStep.None,
            serviceStep = ServiceStep.Connecting
        )

        onTransferring(bleTransferDataState)

        val currentConfiguration = configurationSvc.getSWDKSetting()

        try {
            // enableDESFire needs both the enableAuthV2 setting and stored DESFire data for the
            // card system.
            val lfContext = LfContext(
                request = LfRequestContext(
                    sendInitPackage = false,
                    retry = currentConfiguration.bleFailedAttemps,
                    cardTechnology = Technology.Mifare,
                    cardType = CardType.Lf,
                    connectedDevice = sensor.identifier ?: sensor.uuid,
                    isLeashingService = false,
                    enableDESFire = currentConfiguration.enableAuthV2 && hasDESFireData(sensor)
                ),
                sensor = sensor
            )
            sensorSessionHelper.beginLf(lfContext)

            // The following steps are sent without the init package
            lfContext.request.sendInitPackage = false

            onTransferring(
                bleTransferDataState.copy(
                    serviceStep = ServiceStep.SupportTags
                )
            )

            // Besides returning flags that are only logged, this call fills
            // sensor.configSupportTags, which doFactoryReset checks for global key support.
            // Without it that check would see stale or absent tags.
            val tagsByResult = getConfigSupportTags(
                sensor = sensor,
                lfContext = lfContext
            )
            Log.d(this, "factoryReset getConfigSupportTags results = $tagsByResult")

            // The management context uses CardType.SabreManagement over Mifare on the same device
            // id, separate from the LF context above.
            val stCard = ManagementContext(
                sensor.identifier ?: sensor.uuid,
                Technology.Mifare,
                CardType.SabreManagement,
                currentConfiguration.enableAuthV2 && hasDESFireData(sensor)
            )
            val context = ExtendManagementContext(
                context = stCard,
            )

            onTransferring(
                bleTransferDataState.copy(
                    serviceStep = ServiceStep.Resetting,
                )
            )

            // Each reset step is reported as a copy of the initial state with that service step.
            val result = doFactoryReset(
                sensor = sensor,
                extContext = context,
                onTransferring = FactoryResetResult(onTransferring, bleTransferDataState)::invoke
            )

            // Only ConfigResultCode.Success counts; NotSupportGlobalKey and Error both report
            // Failed and return false.
            val rrrState =
                result.data == ConfigResultCode.Success

            if (rrrState) {
                onTransferring(
                    bleTransferDataState.copy(
                        serviceStep = ServiceStep.Success
                    )
                )
                Log.d(this, "factoryReset success")
            } else {
                onTransferring(
                    bleTransferDataState.copy(
                        serviceStep = ServiceStep.Failed
                    )
                )
                Log.d(this, "factoryReset failure")
            }

            return rrrState
        } catch (e: Exception) {
            // Any exception, including a failed management session, reports Failed and returns
            // false instead of throwing.
            onTransferring(
                bleTransferDataState.copy(
                    serviceStep = ServiceStep.Failed
                )
            )
            Log.e(this, "factoryReset got exeption", e)
            return false
        }
    }


    override suspend fun fetchAllFirmware(deviceType: Int): List<Firmware> {
        return this.sensorRemoteRepo.fetchAllFirmware(
            getActiveUserId(),
            deviceType
        )
    }

    override suspend fun fetchFirmware(
        chipType: ChipType,
        page: Int
    ): ListDataStruct<Firmware>? {
        // The page is passed through unchanged.
        return this.sensorRemoteRepo.fetchFirmware(
            getActiveUserId(),
            chipType,
            page
        )
    }

    override suspend fun fetchSensorProfile(
        deviceType: Int,
        page: Int
    ): ListDataStruct<SensorProfile> {
        return this.sensorProfileRemoteRepo.fetch(
            getActiveUserId(),
            deviceType,
            page
        )
    }

    // Copies the device's current position into both the current and the installed location
    override suspend fun fillCurrentLocation(sensor: Sensor): ErrorCode {
        // With no location available the sensor keeps its coordinates and Fail is returned.
        val adapter = this.locationAdapter
        val currentLocation: LocationData? = adapter.getCurrentLocation()
        if (currentLocation != null) {
            sensor.locationLatitude = currentLocation.lat
            sensor.locationInstalledLatitude = currentLocation.lat
            sensor.locationLongitude = currentLocation.lng
            sensor.locationInstalledLongtitude = currentLocation.lng
            return ErrorCode.Success
        } else {
            return ErrorCode.Fail
        }
    }

    /**
     * Finds the sensor for the given major and minor codes in the cache or the database,
     * or builds a new one. Returns null when major is 0.
     */
    override suspend fun generate(major: UInt, minor: UInt, identifier: String?, saveDb: Boolean): Sensor? {
        // Mapper between the Sensor entity and its database object
        fun sensorMapper(): IDbEntityMapper<Any, Sensor> {
            // entityClass is Sensor::class, so this always returns SensorMapper cast to the
            // generic mapper type.
            val entityClass: KClass<*> = Sensor::class
            val mapper: IDbEntityMapper<*, *>? = when (entityClass) {
                AccessRule::class -> AccessRuleMapper()
                BuildingMap::class -> BuildingMapMapper()
                IdentitySystem::class -> IdentitySystemMapper()
                LicenseAgreement::class -> LicenseAgreementMapper()
                CardFormat::class -> CardFormatMapper()
                com.beldeto.swdk.domain.entities.credential.system.CardType::class -> CardTypeMapper()
                CredentialSystem::class -> CredentialSystemMapper()
                CoreDevice::class -> CoreDeviceMapper()
                DeviceInfo::class -> DeviceInfoMapper()
                DeviceSettings::class -> DeviceSettingsMapper()
                Sensor::class -> SensorMapper()
                SensorProfile::class -> SensorProfileMapper()
                SensorTemplate::class -> SensorTemplateMapper()
                AccountContext::class -> AccountContextMapper()
                Contact::class -> ContactMapper()
                UserContext::class -> UserContextMapper()
                User::class -> UserMapper()
                Account::class -> AccountMapper()
                AlertNotification::class -> AlertNotificationMapper()
                ConfigurationInfo::class -> ConfigurationMapper()
                Credential::class -> CredentialMapper()
                Organization::class -> OrganizationMapper()
                Passcode::class -> PasscodeMapper()
                ServerApiContext::class -> ServerApiContextMapper()
                Setting::class -> SettingMapper()
                LogEntity::class -> LogMapper()
                Event::class -> EventReportMapper()
                PasswordPolicy::class -> PasswordPolicyMapper()
                CredentialKeyPair::class -> CredentialKeyPairMapper()
                Certificate::class -> CertificateMapper()
                DESFireData::class -> BleDESFireDataMapper()
                HceDESFireData::class -> HceDESFireDataMapper()
                WalletSetting::class -> WalletSettingMapper()
                CredentialSetting::class -> CredentialSettingMapper()
                AppState::class -> AppStateMapper()
                TwoFaInfo::class -> TwoFaInfoMapper()
                AppleWalletInformation::class -> AppleWalletInformationMapper()
                LastSession::class -> LastSessionMapper()
                EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
                else -> {
                    Log.e(MapperManager, "${Sensor::class.simpleName} has no implementation")
                    null
                }
            }
            @Suppress("UNCHECKED_CAST")
            return mapper as IDbEntityMapper<Any, Sensor>
        }

        // Cache of Sensor entities, created and registered on first use
        fun sensorCache(): CacheEntity<Sensor> {
            // Keyed by Sensor's qualified name, like the class-level sensorCache, so both refer to
            // the same cache entry.
            CacheHelper.instance
            val qualifiedName = Sensor::class.qualifiedName ?: ""
            @Suppress("UNCHECKED_CAST")
            val cache = CacheEntity.maps[qualifiedName] as? CacheEntity<Sensor> ?: CacheEntity(qualifiedName)
            CacheEntity.maps[qualifiedName] = cache
            return cache
        }

        // Writes through the database engine when one is set, or else through DbUtil's base query;
        // a null database form is skipped.
        fun saveToDatabase(item: Sensor) {
            val databaseHelper = DatabaseHelper.instance
            val dbObject = sensorMapper().fromEntityToDb(item)
            if (dbObject != null) {
                if (databaseHelper.databaseEngine == null) {
                    val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(Sensor::class)
                    baseQuery?.set(dbObject)
                } else {
                    val databaseEngine: IBaseQueryWithTableName<Any>? = databaseHelper.databaseEngine
                    databaseEngine!!.set(Sensor::class, dbObject)
                }
            }
        }

        // A major of 0 yields null; a minor of 0 is accepted.
        if (major <= 0u)
            return null

        // The id depends only on major and minor, so the same pair always leads to the same stored
        // sensor.
        val sensorID = sensorHelper.generateSensorID(major.toLong(), minor.toLong()).toString()

        // The lookup order is cache, then database, caching what is found there, then doAfterGet
        // on the result.
        var entity: Sensor? = sensorCache().get(sensorID)
        if (entity == null) {
            val databaseHelper = DatabaseHelper.instance
            val dbObject: Any? = if (databaseHelper.databaseEngine == null) {
                val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(Sensor::class)
                baseQuery?.get(sensorID)
            } else {
                val databaseEngine: IBaseQueryWithTableName<Any>? = databaseHelper.databaseEngine
                databaseEngine!!.get(Sensor::class, sensorID)
            }
            entity = if (dbObject != null) sensorMapper().fromDbToEntity(dbObject) else null
            if (entity != null)
                sensorCache().put(entity)
        }
        var sensor: Sensor? = doAfterGet(entity) as Sensor?

        if (sensor == null) {
            // An unknown sensor is built from its codes: the serial comes from SerialParserHelper,
            // and both cardSystemID and cardSystemIdFromSerial take the major.
            val serialParser = SerialParserHelper(major.toInt(), minor.toInt())
            sensor = Sensor()
            sensor.id = sensorID;
            sensor.identifier=(identifier)
            sensor.serial = serialParser.manufactureDataID
            sensor.cardSystemIdFromSerial= major.toLong()
            sensor.sensorIdFromSerial = minor.toLong()

            sensor.cardSystemID=sensor.cardSystemIdFromSerial
            // Fills the accessible card systems from the local repository. With saveDb false the
            // new sensor is returned without being cached or stored.
            val accessibleSystemIDs = credentialSystemLocalRepo.getAccessibleCardSystemIDs(sensor.cardSystemIdFromSerial.toString())
            if (accessibleSystemIDs != null)
                sensor.accessibleCardSystemIDs.addAll(accessibleSystemIDs)
            if (!saveDb)
                return sensor
            sensorCache().put(sensor)
            saveToDatabase(sensor)
            return sensor
        } else {

            // A known sensor without an identifier takes the given one, unless that identifier
            // belongs to its helper, and is then saved again.
            if (sensor.identifier.isNullOrEmpty() && !sensor.isHelperSensor(identifier ?: "")
            ) {
                Log.d(this, "generate main sensor: $identifier")
                sensor.identifier=(identifier)
                sensorCache().put(sensor)
                saveToDatabase(sensor)
            }
        }
        // -1 marks an unset cardSystemID, and the serial's value is used in that case. The list is
        // filled only while empty, so repeated calls do not add the same ids again.
        val cardSystemId = if (sensor.cardSystemID != -1L) sensor.cardSystemID else sensor.cardSystemIdFromSerial
        // Set accessible system IDs only once
        if (sensor.accessibleCardSystemIDs.isEmpty()) {
            val accessibleSystemIDs = credentialSystemLocalRepo.getAccessibleCardSystemIDs(cardSystemId.toString())
            if (accessibleSystemIDs != null)
                sensor.accessibleCardSystemIDs.addAll(accessibleSystemIDs)
        }

        return sensor
    }


    /**
     * Generates a number for any device used in SafeTrust Platform
     * @return Device Number
     */
    override suspend fun generateDeviceNumber(sensor: Sensor): Long? {

        Log.d(this, "====== generateDeviceNumber=======")
        return sensorRemoteRepo.generateDeviceNumber(
            userId = getActiveUserId(),
            cardSystem = sensor.cardSystemID
        )
    }

    /**
     * Generates a manufacturer value for the sensor in the related card system
     * @param sensor to generate the manufacture value for it
     * @return manufacture value
     */
    override suspend fun generateManufacture(
        sensor: Sensor
    ): String? =

        credentialSystemRemoteRepo.generateManufacture(
            userId = getActiveUserId(),
            cardSystemId = sensor.cardSystemID
        )

    /**
     * Generates Virtual Wallet's Encryption Key
     * @param macAddress Sensor's mac address
     * @return Encryption Key
     */
    override suspend fun generateVirtualWalletEncryptionKey(
        macAddress: String
    ): String? = sensorRemoteRepo.generateVirtualWalletEncryptionKey(
        userId = getActiveUserId(),
        localDeviceMac = macAddress
    )

    /**
     * Returns the activation distance of the sensor. When the sensor's own value is zero,
     * the activation distance of the identity system behind its credential system is used.
     */
    override suspend fun getActivationDistance(sensor: Sensor): Long? {
        val activationDistance = sensor.activationDistance

        // Only the low 16 bits decide whether the sensor's own distance counts as unset: 0 and
        // 65536 both fall back, while 300 is returned as it is.
        if (activationDistance.toUInt().toUShort() == UShort.MIN_VALUE) {
            // The fallback goes from the card system for cardSystemID to its identity system. If
            // either is not found, the sensor's own value, possibly 0, is returned.
            val credentialSystem = getData<CredentialSystem>(sensor.cardSystemID.toString())
            credentialSystem?.let {
                val identitySystem = credentialSystem.identitySystemId?.let {
                    getData<IdentitySystem>(it.toString())
                }
                identitySystem?.let {
                    return identitySystem.activationDistance
                }
            }
        }

        return activationDistance
    }

    /**
     * Looks the entity up in the cache, falls back to the database and caches what it finds there.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend inline fun <reified E : BaseEntity> getData(key: String): E? {
        CacheHelper.instance
        val cacheKey = E::class.qualifiedName ?: ""
        val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<E> ?: CacheEntity(cacheKey)
        CacheEntity.maps[cacheKey] = cacheEntity
        // The value from the cache, or from the database below, is passed through doAfterGet like
        // every other lookup here.
        var entity = cacheEntity.get(key) as BaseEntity?

        if (entity == null) {
            val databaseHelper = DatabaseHelper.instance
            val dbEntity = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(E::class)?.get(key)
            } else {
                databaseHelper.databaseEngine!!.get(E::class, key)
            }
            entity = if (dbEntity != null) {
                // The mapper for E comes from entityToDbMapper; the cast assumes E is one of the
                // listed classes.
                val mapper = entityToDbMapper(E::class) as IDbEntityMapper<Any, E>
                mapper.fromDbToEntity(dbEntity) as BaseEntity?
            } else {
                null
            }
            if (entity != null) {
                CacheHelper.instance
                val putCacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<E> ?: CacheEntity(cacheKey)
                CacheEntity.maps[cacheKey] = putCacheEntity
                putCacheEntity.put(entity as E)
            }
        }

        return doAfterGet(entity) as E?
    }

    /**
     * Picks the mapper between database rows and entities of the given class.
     */
    private fun entityToDbMapper(kClass: KClass<*>): IDbEntityMapper<*, *>? {
        // Classes that are not listed log an error and yield null.
        return when (kClass) {
            AccessRule::class -> AccessRuleMapper()
            BuildingMap::class -> BuildingMapMapper()
            IdentitySystem::class -> IdentitySystemMapper()
            LicenseAgreement::class -> LicenseAgreementMapper()
            CardFormat::class -> CardFormatMapper()
            com.beldeto.swdk.domain.entities.credential.system.CardType::class -> CardTypeMapper()
            CredentialSystem::class -> CredentialSystemMapper()
            CoreDevice::class -> CoreDeviceMapper()
            DeviceInfo::class -> DeviceInfoMapper()
            DeviceSettings::class -> DeviceSettingsMapper()
            Sensor::class -> SensorMapper()
            SensorProfile::class -> SensorProfileMapper()
            SensorTemplate::class -> SensorTemplateMapper()
            AccountContext::class -> AccountContextMapper()
            Contact::class -> ContactMapper()
            UserContext::class -> UserContextMapper()
            User::class -> UserMapper()
            Account::class -> AccountMapper()
            AlertNotification::class -> AlertNotificationMapper()
            ConfigurationInfo::class -> ConfigurationMapper()
            Credential::class -> CredentialMapper()
            Organization::class -> OrganizationMapper()
            Passcode::class -> PasscodeMapper()
            ServerApiContext::class -> ServerApiContextMapper()
            Setting::class -> SettingMapper()
            LogEntity::class -> LogMapper()
            Event::class -> EventReportMapper()
            PasswordPolicy::class -> PasswordPolicyMapper()
            CredentialKeyPair::class -> CredentialKeyPairMapper()
            Certificate::class -> CertificateMapper()
            DESFireData::class -> BleDESFireDataMapper()
            HceDESFireData::class -> HceDESFireDataMapper()
            WalletSetting::class -> WalletSettingMapper()
            CredentialSetting::class -> CredentialSettingMapper()
            AppState::class -> AppStateMapper()
            TwoFaInfo::class -> TwoFaInfoMapper()
            AppleWalletInformation::class -> AppleWalletInformationMapper()
            LastSession::class -> LastSessionMapper()
            EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
            else -> {
                Log.e(MapperManager, "${kClass.simpleName} has no implementation")
                null
            }
        }
    }

    override fun getJitterRanges(): List<Long?> {
        // Yields 15 values in this order: 60, 70, 80, then 90 to 300 in steps of 30, then 450,
        // 900, 1500 and 30000.
        return arrayListOf<Long?>().apply {
            for (scale in 6..8 step 1) {
                add(scale * 10L)
            }
            for (scale in 3..10 step 1) {
                add(scale * 30L)
            }
            add(450L)
            add(900L)
            add(1500L)
            add(30000L)
        }
    }

    override fun getActivationDistanceList(systemDistance: Long?): List<Long> {
        // The optional system distance comes first, then 10000, 30 to 80 in steps of 10, 90 to 300
        // in steps of 30, and 450, 900, 1500, 30000: 19 values, plus the system distance when one
        // is given.
        return arrayListOf<Long>().apply {
            systemDistance?.let(::add)
            add(10000)
            for (scale in 3..8 step 1) {
                add(scale * 10L)
            }
            for (scale in 3..10 step 1) {
                add(scale * 30L)
            }
            add(450L)
            add(900L)
            add(1500L)
            add(30000L)
        }
    }

    override fun getAntiPassbackValues(
        hasUserManage: Boolean,
        forConfig: Boolean
    ): List<Double?> {
        // The base list runs from 0.5 to 30.0 in steps of 0.5, 60 values. For config, 0xFF00
        // (65280.0) is put first when hasUserManage is true, and 60, 300 and 600 are appended,
        // giving 63 or 64 values.
        return arrayListOf<Double?>().apply {
            for (scale in 1..60 step 1) {
                add(500.0 * scale / 1e3)
            }
            if (forConfig) {
                if (hasUserManage) {
                    add(0, 0xFF_00.toDouble())
                }
                add(60.0)
                add(300.0)
                add(600.0)
            }
        }
    }

    override suspend fun getSensorSupportKeypadByCredentialSystem(
        credentialSystemId: Long,
        page: Int
    ): ListDataStruct<Sensor>? {
        Log.d(
            this,
            "====== getSensorSupportKeypadByCredentialSystem; " +
                    "credentialSystemId = $credentialSystemId ======"
        )
        return sensorRemoteRepo.getSensorSupportKeypadByCredentialSystem(
            userId = getActiveUserId(),
            credentialSystemId = credentialSystemId,
            page = page
        )
    }

    override suspend fun getSensorProfile(sensorProfileId: Long): SensorProfile? {
        Log.d(this, "====== $sensorProfileId ======")
        return sensorProfileRemoteRepo.fetchById(
            userId = getActiveUserId(),
            id = sensorProfileId
        )
    }

    override suspend fun getSensorBySerial(serial: String): Sensor {
        // A null answer becomes an ErrorDetail with ErrorSyncSensor. runCatching with getOrElse
        // rethrows every failure unchanged, so the caller gets either a sensor or an exception.
        return runCatching {
            Log.d(this, "====== getSensorBySerial; serial = $serial ======")
            return@runCatching sensorRemoteRepo.getSensorBySerial(
                userId = getActiveUserId(),
                serial = serial
            )?.let { sensor ->
                return@let sensor
            } ?: throw ErrorDetail(
                errorCode = ErrorCode.ErrorSyncSensor,
                message = "Get sensor by serial error"
            )
        }.getOrElse { throw it }
    }

    override suspend fun getDataService(): IManagementService {
        return managementService
    }

    override suspend fun getClientCert(): Pair<String, String>? {
        // Returns the picked file's name and its bytes as hex, or null when nothing was picked.
        return deviceAdapter.openFilePicker(ServiceUtil.getCertFileName())?.let { pair ->
            return@let pair.first to with(ByteArrayExt) { pair.second.toHexString() }
        }
    }

    override suspend fun getRootCert(): Pair<String, String>? {
        // The file must contain the text CERTIFICATE when read as ASCII; otherwise null is
        // returned, as for a cancelled pick.
        return deviceAdapter.openFilePicker(ServiceUtil.getCertFileName())?.let { pair ->
            // Only PEM content carrying a certificate marker is accepted
            return@let with(ByteArrayExt) { pair.second.toAsciiString() }.takeIf { asciiString ->
                asciiString.contains("CERTIFICATE")
            }?.let { _ ->
                pair.first to with(ByteArrayExt) { pair.second.toHexString() }
            }
        }
    }

    override suspend fun getCert(): Pair<String, String>? {
        // Accepts any file type and returns the content as ASCII text rather than hex.
        return deviceAdapter.openFilePicker("*.*")?.let { pair ->
            return@let pair.first to with(ByteArrayExt) { pair.second.toAsciiString() }
        }
    }

    override suspend fun getAllWifiProfile(): List<WifiProfile> {
        return sensorProfileRemoteRepo.fetchAllWifiProfile(
            userId = getActiveUserId()
        )
    }

    override fun getClipBoard(): String {
        return clipBoardManager.text.trim()
    }

    override suspend fun getTransportKey(sensor: Sensor): String? {
        // Looks up the credential system for the sensor's cardSystemID in the cache, then in the
        // database; returns null when it is not stored locally.
        val id = sensor.cardSystemID.toString()

        // Look the credential system up in the cache first
        CacheHelper.instance
        val cacheKey = CredentialSystem::class.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        val cache = CacheEntity.maps[cacheKey] as? CacheEntity<CredentialSystem>
            ?: CacheEntity<CredentialSystem>(cacheKey)
        CacheEntity.maps[cacheKey] = cache
        var entity: CredentialSystem? = cache.get(id)

        // Fall back to the database and cache what was found there
        if (entity == null) {
            val database = DatabaseHelper.instance
            val dbItem: Any? = if (database.databaseEngine == null) {
                DbUtil.getBaseQuery(CredentialSystem::class)?.get(id)
            } else {
                database.databaseEngine!!.get(CredentialSystem::class, id)
            }
            entity = if (dbItem != null) {
                // kClass is CredentialSystem::class, so the when always yields
                // CredentialSystemMapper.
                val kClass: KClass<*> = CredentialSystem::class
                @Suppress("UNCHECKED_CAST")
                val mapper = when (kClass) {
                    AccessRule::class -> AccessRuleMapper()
                    BuildingMap::class -> BuildingMapMapper()
                    IdentitySystem::class -> IdentitySystemMapper()
                    LicenseAgreement::class -> LicenseAgreementMapper()
                    CardFormat::class -> CardFormatMapper()
                    com.beldeto.swdk.domain.entities.credential.system.CardType::class -> CardTypeMapper()
                    CredentialSystem::class -> CredentialSystemMapper()
                    CoreDevice::class -> CoreDeviceMapper()
                    DeviceInfo::class -> DeviceInfoMapper()
                    DeviceSettings::class -> DeviceSettingsMapper()
                    Sensor::class -> SensorMapper()
                    SensorProfile::class -> SensorProfileMapper()
                    SensorTemplate::class -> SensorTemplateMapper()
                    AccountContext::class -> AccountContextMapper()
                    Contact::class -> ContactMapper()
                    UserContext::class -> UserContextMapper()
                    User::class -> UserMapper()
                    Account::class -> AccountMapper()
                    AlertNotification::class -> AlertNotificationMapper()
                    ConfigurationInfo::class -> ConfigurationMapper()
                    Credential::class -> CredentialMapper()
                    Organization::class -> OrganizationMapper()
                    Passcode::class -> PasscodeMapper()
                    ServerApiContext::class -> ServerApiContextMapper()
                    Setting::class -> SettingMapper()
                    LogEntity::class -> LogMapper()
                    Event::class -> EventReportMapper()
                    PasswordPolicy::class -> PasswordPolicyMapper()
                    CredentialKeyPair::class -> CredentialKeyPairMapper()
                    Certificate::class -> CertificateMapper()
                    DESFireData::class -> BleDESFireDataMapper()
                    HceDESFireData::class -> HceDESFireDataMapper()
                    WalletSetting::class -> WalletSettingMapper()
                    CredentialSetting::class -> CredentialSettingMapper()
                    AppState::class -> AppStateMapper()
                    TwoFaInfo::class -> TwoFaInfoMapper()
                    AppleWalletInformation::class -> AppleWalletInformationMapper()
                    LastSession::class -> LastSessionMapper()
                    EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
                    else -> {
                        Log.e(
                            MapperManager.Companion,
                            CredentialSystem::class.simpleName + " has no implementation"
                        )
                        null
                    }
                } as IDbEntityMapper<Any, CredentialSystem>
                mapper.fromDbToEntity(dbItem)
            } else {
                null
            }
            if (entity != null) {
                CacheHelper.instance
                val putKey = CredentialSystem::class.qualifiedName ?: ""
                @Suppress("UNCHECKED_CAST")
                val putCache = CacheEntity.maps[putKey] as? CacheEntity<CredentialSystem>
                    ?: CacheEntity<CredentialSystem>(putKey)
                CacheEntity.maps[putKey] = putCache
                putCache.put(entity)
            }
        }

        // The key is derived from the card system's AES key and the sensor serial, the same
        // derivation that enrollment uses.
        val securitySystem = doAfterGet(entity) as CredentialSystem?
        return securitySystem?.let { system ->
            return sensorHelper.getTransportKey(
                system.aesKey,
                sensor.serial
            )
        }
    }

    /**
     * Get the transport keys for the secured profiles
     *
     * @param major Major of the sensor
     * @param minor Minor of the sensor
     *
     * @return Transport keys of the sensor
     */
    override suspend fun getTransportKey(major: UInt, minor: UInt): String {
        var transportToken = ""

        // A code of 0 in either position returns an empty key without any lookup.
        if (major == 0u || minor == 0u) { return transportToken }

        Log.d(this, "-----")

        val system = this.credentialSystemLocalRepo.get(major.toString())
        Log.d(this, "Got cardSystem = $major")
        system?.let {
            // Unlike the Sensor overload, this reads the local credential system repository and
            // the serial rebuilt from the codes, not a stored sensor. An unknown card system gives
            // an empty string.
            val serialParser = SerialParserHelper(major.toInt(), minor.toInt())
            transportToken = this.sensorHelper.getTransportKey(it.aesKey, serialParser.manufactureDataID)
        }

        return transportToken
    }

    /**
     * Get the info of wifi profile
     *
     * @param wifiProfileId ID of the wifi profile
     *
     * @return WifiProfile instance
     */
    override suspend fun getWifiProfile(wifiProfileId: Long): WifiProfile? {
        return this.sensorProfileRemoteRepo.fetchWifiProfile(userId = this.getActiveUserId(), id = wifiProfileId)
    }

    /**
     * Get the list of currently existing wifi profiles
     *
     * @param page Page to paginate the list of profiles
     *
     * @return Wrapping data struct of [WifiProfile]
     */
    override suspend fun getWifiProfiles(page: Int): ListDataStruct<WifiProfile> {
        return this.sensorProfileRemoteRepo.fetchWifiProfiles(userId = this.getActiveUserId(), page = page)
    }

    /**
     * Load OSDP data to sensor
     *
     * @param sensor the sensor to be loaded
     * @param osdpCmd osdp data string was encrypted
     * @param onTransferring Sending command over Ble event
     *
     * @return BleTransferDataState of the transfer
     */
    override suspend fun loadOSDPInfo(sensor: Sensor, osdpCmd: String, onTransferring: (suspend (BleTransferDataState) -> Unit)): BleTransferDataState {
        // Reverses copyOSDPInfo: Base64 decode, then AES-CBC decrypt with the keychain session key
        // and the zero-filled 16-byte IV, then a CRC check against the value copyOSDPInfo stored.
        if (osdpCmd.isEmpty()) {
            throw ErrorDetail( message = "OSDP data invalid", errorCode = ErrorCode.ParamsInvalid)
        }

        // Decrypt data
        val sessionKey = this.keyChainAdapter.getDataForSessionKey()
        val decryptData = AES.decryptAesCbc(osdpCmd.decodeBase64(), sessionKey.hexStringToByteArray(),
            ByteArray(16), Padding.PKCS7Padding).decodeToString()

        // Crc check
        val crcData = this.keyChainAdapter.getDataCrcForSessionKey()
        val crcCalcStr = CRC32().getValue(decryptData.decodeBase64()).toString()
        // A CRC mismatch, an empty text and an empty CLI command all raise the same ParamsInvalid
        // error.
        if (crcData != crcCalcStr) {
            throw ErrorDetail( message = "OSDP data invalid", errorCode = ErrorCode.ParamsInvalid)
        }

        if (decryptData.isEmpty()) {
            throw ErrorDetail( message = "OSDP data invalid", errorCode = ErrorCode.ParamsInvalid)
        }

        // Save CMD
        sensor.cLICommand = DataBuilder.buildOsdpConfigForUpdate(decryptData)
        // The decrypted configuration has just been turned into the sensor's CLI command. If that
        // is empty the call fails; otherwise the SendCLICommandAndReboot script runs with it.
        if (sensor.cLICommand.isNullOrEmpty()) {
            throw ErrorDetail( message = "OSDP data invalid", errorCode = ErrorCode.ParamsInvalid)
        }

        // Command
        return this.sendCLICommandAndRebootSensor(sensor,onTransferring)
    }

    /**
     *  Measure the config state of the sensor
     */
    override suspend fun measureConfig(sensor: Sensor, configType: SensorConfigType, attemptCount: Int,
                     transceive: suspend ((suspend (ConfigStep) -> Unit), (suspend (Int, Int) -> Unit)) -> ConfigResult
                     ) {
        // Start config
        this.walletBleEvent.trackConfigEvent(configType, sensor, attemptCount)

        // Transceive, logging the connecting steps and the config progress
        val result = transceive(
            { step ->
                Log.d(this, "measureConfig: $sensor step = $step")
                // Each step and each progress report builds a new tracker for this sensor and
                // calls it at once. If transceive throws, the summary event below is not sent.
                MeasureConfigTrack(this, sensor)(step)
            },
            { progress, total ->
                Log.d(this, "measureConfig: $sensor progress = $progress/$total")
                MeasureConfigSummary(this, sensor)(progress, total)
            }
        )

        // End config
        this.walletBleEvent.summaryConfigEvent(
            result,
            sensor,
            attemptCount
        )
    }

    /**
     * Parse Client Certificate
     *
     * @param certHexString Client certificate in hex string
     *
     * @return Pair of ByteArray: [private key, cert cm]
     */
    override suspend fun parseClientCert(certHexString: String, password: String): Pair<ByteArray, ByteArray>? {
        // Any exception, including the one raised by !! when either the key or the certificate is
        // null, makes the method return null without the cause.
        return try {
            val certData = certHexString.hexStringToByteArray()
            val clientPrivKey = this.cmsAdapter.getClientKeyPemData(certData, password)
            val clientCert = this.cmsAdapter.getClientCertData(certData, password)

            Pair(clientPrivKey!!, clientCert!!)
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Power_cycle_R reboots the r board
     *
     * @param sensor the sensor has to be configured
     * @param onTransferring Sending command over Ble event
     *
     * @return BleTransferDataState of the transfer
     */
    override suspend fun powerCycleRModule(sensor: Sensor, onTransferring: (suspend (BleTransferDataState) -> Unit)): BleTransferDataState {
        return this.configSensor(sensor, SensorConfigType.PowerCycleRModule,onTransferring)
    }

    /**
     * Read OSDP information
     *
     * Caution: [steps] array will be rebuilt every read
     *
     * @param originalSensor the original sensor
     * @param onTransferring Sending command over Ble event
     *
     * @return list of steps are being settled
     */
    override suspend fun readOSDPInfo(originalSensor: Sensor, onTransferring: (suspend (BleTransferDataState) -> Unit)): List<ReadInfoStep> {
        // The same list serves as errorSteps and as the record of states: the support-tags step is
        // added on failure, then doGetInfo adds the state's step, which is HardwareInfo at that
        // point. Example: failed tags give [SupportTags, HardwareInfo]. Apart from the support
        // tags, nothing is read from the device.
        val steps: MutableList<ReadInfoStep> = mutableListOf()

        Log.d(this, "readOSDPInfo: readOSDPInfo starting")

        this.readSensorInfoWrapper(originalSensor, ReadInfoLevel.Service, onTransferring, steps) { _, state, _ ->
            steps.add(state.readInfoStep)
            onTransferring(state)
        }

        return steps
    }

    // region Delegate full functions
    override suspend fun readSensorInfo(
        originalSensor: Sensor,
        level: ReadInfoLevel,
        onTransferring: suspend (BleTransferDataState) -> Unit,
    ): List<ReadInfoStep>? {
        // track event
        val eventType = when (level) {
            // Extend level is tracked as WALLET_SERVICE_COMPLETED; the other levels are tracked as
            // their requested events.
            ReadInfoLevel.Config -> EventType.WALLET_CONFIG_REQUESTED
            ReadInfoLevel.Service -> EventType.WALLET_SERVICE_REQUESTED
            ReadInfoLevel.Extend -> EventType.WALLET_SERVICE_COMPLETED
            ReadInfoLevel.Update -> EventType.WALLET_FIRMWARE_UPDATE_REQUESTED
        }

        val result = walletBleEvent.trackReadHardwareEvent(eventType, originalSensor) {
            internalReadSensorInfo(originalSensor, level, onTransferring)
        }

        // tracking final tag response
        val response = walletBleEvent.buildTagResponse(originalSensor, result?.isEmpty() == true)
        // The final tag counts as success only when the read returned an empty list of failed
        // steps; a null result counts as failure.
        WalletTrackingEvent.finalTag(response)

        return result
    }


    override suspend fun rebootSensor(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit,
    ): BleTransferDataState = try {
        // isStandAloneRebootCommand is set only for this call and cleared in finally, even when
        // the script throws.
        sensor.isStandAloneRebootCommand = true
        configSensor(sensor, SensorConfigType.Reboot, onTransferring)
    } finally {
        sensor.isStandAloneRebootCommand = false
    }


    override suspend fun requestOtpPin(sensorId: Long): Sensor? {
        Log.d(this, "====== requestOtpPin; sensorId = $sensorId ======")
        return sensorRemoteRepo.requestOtpPin(getActiveUserId(), sensorId)
    }

    override suspend fun resetStockSensor(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit,
    ): BleTransferDataState {
        try {
            sensor.isReset = true // flag local sensor with isReset = true while resetting
            // The server copy of an old sensor is fetched before the reset; new sensors have no
            // server copy to update.
            val savedReplaceSensor = if (with(SensorExt) { sensor.isNewSensor() }) null else getSensorBySerial(sensor.serial)
            val result = configSensor(sensor, SensorConfigType.ResetStock, onTransferring)
            // A failed reset returns at once and leaves the local records in place.
            if (result.result != ConfigResultCode.Success) return result

            // After a successful reset the local sensor is removed from the cache and the database
            // by its id.
            val sensorId = sensor.id

            // drop the sensor from the cache
            CacheHelper.instance
            val qualifiedName = Sensor::class.qualifiedName ?: ""
            @Suppress("UNCHECKED_CAST")
            val entity = CacheEntity.maps[qualifiedName] as? CacheEntity<Sensor> ?: CacheEntity<Sensor>(qualifiedName)
            CacheEntity.maps[qualifiedName] = entity
            entity.delete(sensorId)

            // drop the sensor from the database
            val databaseHelper = DatabaseHelper.instance
            if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(Sensor::class)?.delete(sensorId)
            } else {
                databaseHelper.databaseEngine!!.delete(Sensor::class, sensorId)
            }

            // Inside apply, isReset and senorStatus refer to the server copy, while updateProgress
            // reports on the local sensor. The server copy is then posted with status Reset.
            savedReplaceSensor?.apply {
                updateProgress(sensor, ConfigStep.Saving, 100f)
                isReset = true
                senorStatus = SensorStatus.Reset
                createOrUpdate(this)
            }
            return result
        } finally {
            sensor.isReset = false
        }
    }


    override suspend fun restartHidReader(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState {
        return configSensor(sensor, SensorConfigType.RestartHidReader, onTransferring)
    }

    override suspend fun retrieveServerConfig(sensor: Sensor) {
        val userId = getActiveUserId()
        val currentStatus = sensor.senorStatus
        try {
            // New sensors are posted as Pending, and the previous status is restored in finally,
            // so the local sensor does not keep Pending after the call.
            if (with(SensorExt) { sensor.isNewSensor() }) sensor.senorStatus = SensorStatus.Pending

            val remoteSensor = sensorRemoteRepo.postSensor(userId, sensor)
            // Only the auth token, the polling settings and the server sensorID are copied from
            // the answer; a null answer changes nothing.
            remoteSensor?.apply {
                sensor.authenToken = this.authenToken
                sensor.pollingInterval = this.pollingInterval
                sensor.pollingApi = this.pollingApi
                sensor.sensorID = this.sensorID
            }
        } finally {
            sensor.senorStatus = currentStatus
        }
    }

    override suspend fun retrieveServerRootCert(sensor: Sensor): String? {
        // A missing or non-https host returns null. Trailing slashes are removed and :443 is
        // appended unless the last character is a digit, so a host already ending in a port such
        // as :8443 is passed on unchanged.
        val url = sensor.serverHost?.lowercase() ?: return null
        if (url.startsWith("https:")) {
            // trim the end
            var modifiedHost = url
            while (modifiedHost.endsWith("/")) {
                modifiedHost = modifiedHost.dropLast(1)
            }
            // append the default HTTPS port when the host does not end with a port number
            if (!modifiedHost.matches(Regex(".*\\d"))) {
                modifiedHost = "$modifiedHost:443"
            }
            return cmsAdapter.getServerRootCert(modifiedHost)
        }
        return null
    }

    override suspend fun retrieveServerTime(sensor: Sensor): Long? {
        return sensorRemoteRepo.retrieveServerTime()
    }

    override suspend fun scanWifi(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): List<WifiScanResultItem>? {
        // Only sensors that support the SSID factory config can scan; all others get null without
        // any connection.
        if (!sensor.isSupportSsidFactoryConfig) return null

        val sensorId = sensor.identifier ?: sensor.uuid
        val transferState = BleTransferDataState(
            uuid = sensorId,
            readInfoStep = ReadInfoStep.None,
            configStep = ConfigStep.Connect,
            serviceStep = ServiceStep.None
        )

        onTransferring(transferState)

        val config = configurationSvc.getSWDKSetting()
        val sensorID = sensor.identifier ?: sensor.uuid
        // The scan request sets timeoutMs to 6000, while the other requests built here leave it at
        // its default.
        var lfContext = LfContext(
            request = LfRequestContext(
                sendInitPackage = true,
                sendDisconnect = true,
                timeoutMs = 6000,
                retry = config.bleFailedAttemps,
                requestDelay = scanningService.scanningLfDelay,
                connectedDevice = sensorID,
                isLeashingService = false,
                enableDESFire = config.enableAuthV2 && hasDESFireData(sensor)
            ),
            sensor = sensor
        )

        return try {
            sensorSessionHelper.beginLf(lfContext)

            lfContext.request.sendInitPackage = false
            onTransferring(
                transferState.copy(
                    configStep = ConfigStep.BuildingData
                )
            )

            ReadHardwareInfoHelper.scanWifi(lfContext).let {
                // Remove duplicate items; items considered identical if SSID, band, and auth mode are the same.
                return@let (it.data as WifiScanResultList?)?.results?.let { list ->
                    val uniqueItems = HashSet<String>()
                    // HashSet.add returns false for a key already seen, so only the first item per
                    // SSID, band and auth mode survives, in scan order. Example: two entries for
                    // SSID A with the same band and auth mode keep only the first.
                    list.filter { item ->
                        uniqueItems.add(item.ssid + item.band + item.authenMode)
                    }.toMutableList()
                }
            }
        } finally {
            // sendDisconnect is forced on before endLF, so the session is closed with a disconnect
            // whether or not the scan threw.
            lfContext.request.sendDisconnect = true
            sensorSessionHelper.endLF(lfContext)
        }
    }

    override suspend fun selfEnrollment(function: suspend (SelfEnrollmentProcess) -> Boolean): SelfEnrollmentResult {
        // Downloads four images, reports the tap-phone step, turns on scanning of all readers,
        // pauses auto authentication, finds a nearby sensor and runs enrollment. Scan-all and auto
        // authentication are restored in finally.
        val userId = getActiveUserId()
        val username = userSvc.getActiveUser().username

        var shot1 =""
        var shot2 =""
        var shot3 =""
        var problemPngImg =""

        Log.d(this,"selfEnrollment:... start.............")
        // The images are stored through the callbacks; each step passes whatever value its
        // variable holds when the step is reported.
        MediaRemoteHelper.downloadAppImage(userId, "shot1-phone.gif" ) { shot1 = it }
        MediaRemoteHelper.downloadAppImage(userId, "shot2-card.gif" ) { shot2 = it }
        MediaRemoteHelper.downloadAppImage(userId, "shot3-cardtophone.gif" ) { shot3 = it }
        MediaRemoteHelper.downloadAppImage(userId, "sefl-enroll-problem.jpg" ) { problemPngImg = it }

        try {
            Log.d(this,"selfEnrollment:... invoke tap phone.............")
            function.invoke(SelfEnrollmentProcess(SelfEnrollState.TapPhone, shot1)) // step 1 : tap phone
            bleAuthenticationSvc.setScanAllReader(true)
            startScanningIfOff()

            pauseAutoAuthenticate()

            // Waits 1 s after enabling scanning, then looks for a sensor for up to 30 s.
            delay(1000)
            val sensor = findSensorForEnrollment()

            val result = if (sensor != null) {
                // Reports each enrollment step to the caller with its animation
                val result = enrollment(sensor, object : ISelfEnrollmentDelegate {
                    override suspend fun showingEnrollStart() {
                        function.invoke(SelfEnrollmentProcess(SelfEnrollState.Start, shot1))
                    }

                    override suspend fun showingTappingCard() {
                        function.invoke(SelfEnrollmentProcess(SelfEnrollState.TapCard, shot2))
                    }

                    override suspend fun showingVerifyingCard() {
                        function.invoke(SelfEnrollmentProcess(SelfEnrollState.VerifyCard))
                    }

                    override suspend fun showConfirmTappingCard() {
                        function.invoke(SelfEnrollmentProcess(SelfEnrollState.ConfirmCard, shot3))
                    }

                    override suspend fun showUploadCardImage(): Boolean =
                        function.invoke(SelfEnrollmentProcess(SelfEnrollState.ConfirmSubmit))

                    override suspend fun showSavingCard() {
                        function.invoke(SelfEnrollmentProcess(SelfEnrollState.Saving))
                    }
                })
                // Failed results carry the problem image and the username; a success carries
                // neither.
                if (result != SelfEnrollResultState.Success) {
                    SelfEnrollmentResult(result, problemPngImg, username)
                } else {
                    SelfEnrollmentResult(result)
                }
            } else {
                SelfEnrollmentResult(SelfEnrollResultState.ErrorNotFoundSensor, problemPngImg, username)
            }
            return result
        }finally {
            bleAuthenticationSvc.setScanAllReader(false)
            resumeAutoAuthenticate()
        }

    }

    override suspend fun sendCLICommand(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState {
        return  configSensor(sensor,SensorConfigType.SendCLICommand,onTransferring)
    }

    override suspend fun sendCLICommandAndRebootSensor(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState {
        return configSensor(sensor,SensorConfigType.SendCLICommandAndReboot,onTransferring)
    }

    override suspend fun sendCustomOSDPConfig(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState {
        return configSensor(sensor,SensorConfigType.CustomOSDP,onTransferring)
    }

    override suspend fun sendLocateCLICommand(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState {
        // Sets the CLI command to locate on the passed sensor itself before running the script.
        sensor.apply { cLICommand = "locate" }
        return configSensor(sensor,SensorConfigType.SendLocateByCLICommand,onTransferring)
    }

    override suspend fun startUploadFirmware( sensor: Sensor,
                                              delegateI : IUpdateFirmwareDelegate,
                                              firmware: Firmware
    ): DfuError {
        // non ETHS sensor can only update firmware
        if (isETHS(sensor))
        {
            return DfuError.DeviceNotSupported
        }else {  // other normal sensor only upload firmware
            // An object that forwards every call to delegateI, so the executors register a
            // distinct listener instance while all events still reach the caller's delegate.
            val onUpload = object : IUpdateFirmwareDelegate by delegateI {}
            return doUploadFirmware(sensor,onUpload, firmware)
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods & functions : class
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Suppress("UNCHECKED_CAST")
    override suspend fun updateAccessibleCardSystemIDs(
        cardSystemId: Long,
        accessibleCardSystemIDs: List<Long>
    ) {
        // Uses the cached sensors. When the cache yields null, all sensors are loaded from the
        // database, mapped and synced into the cache.
        CacheHelper.instance
        val cacheKey = Sensor::class.qualifiedName ?: ""
        val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<Sensor> ?: CacheEntity<Sensor>(cacheKey)
        CacheEntity.maps[cacheKey] = cacheEntity

        // Cached sensors, or else those loaded from the database and synced into the cache
        val sensors = cacheEntity.getAll() ?: run {
            CacheHelper.instance
            val databaseHelper = DatabaseHelper.instance
            val dbItems = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(Sensor::class)?.getAll()
            } else {
                databaseHelper.databaseEngine!!.getAll(Sensor::class)
            }
            val loadedSensors = dbItems?.mapNotNull { item ->
                val entityClass = Sensor::class
                // entityClass is Sensor::class, so every row is mapped with SensorMapper.
                val mapper = when (entityClass) {
                    AccessRule::class -> AccessRuleMapper()
                    BuildingMap::class -> BuildingMapMapper()
                    IdentitySystem::class -> IdentitySystemMapper()
                    LicenseAgreement::class -> LicenseAgreementMapper()
                    CardFormat::class -> CardFormatMapper()
                    com.beldeto.swdk.domain.entities.credential.system.CardType::class -> CardTypeMapper()
                    CredentialSystem::class -> CredentialSystemMapper()
                    CoreDevice::class -> CoreDeviceMapper()
                    DeviceInfo::class -> DeviceInfoMapper()
                    DeviceSettings::class -> DeviceSettingsMapper()
                    Sensor::class -> SensorMapper()
                    SensorProfile::class -> SensorProfileMapper()
                    SensorTemplate::class -> SensorTemplateMapper()
                    AccountContext::class -> AccountContextMapper()
                    Contact::class -> ContactMapper()
                    UserContext::class -> UserContextMapper()
                    User::class -> UserMapper()
                    Account::class -> AccountMapper()
                    AlertNotification::class -> AlertNotificationMapper()
                    ConfigurationInfo::class -> ConfigurationMapper()
                    Credential::class -> CredentialMapper()
                    Organization::class -> OrganizationMapper()
                    Passcode::class -> PasscodeMapper()
                    ServerApiContext::class -> ServerApiContextMapper()
                    Setting::class -> SettingMapper()
                    LogEntity::class -> LogMapper()
                    Event::class -> EventReportMapper()
                    PasswordPolicy::class -> PasswordPolicyMapper()
                    CredentialKeyPair::class -> CredentialKeyPairMapper()
                    Certificate::class -> CertificateMapper()
                    DESFireData::class -> BleDESFireDataMapper()
                    HceDESFireData::class -> HceDESFireDataMapper()
                    WalletSetting::class -> WalletSettingMapper()
                    CredentialSetting::class -> CredentialSettingMapper()
                    AppState::class -> AppStateMapper()
                    TwoFaInfo::class -> TwoFaInfoMapper()
                    AppleWalletInformation::class -> AppleWalletInformationMapper()
                    LastSession::class -> LastSessionMapper()
                    EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
                    else -> {
                        Log.e(MapperManager, "${Sensor::class.simpleName} has no implementation")
                        null
                    }
                } as IDbEntityMapper<Any, Sensor>
                mapper.fromDbToEntity(item)
            } ?: emptyList()

            val syncKey = Sensor::class.qualifiedName ?: ""
            val syncEntity = CacheEntity.maps[syncKey] as? CacheEntity<Sensor> ?: CacheEntity<Sensor>(syncKey)
            CacheEntity.maps[syncKey] = syncEntity
            syncEntity.syncAll(loadedSensors)
        }

        // Only sensors of the given card system are changed, and only on the in-memory objects;
        // nothing is written to the database here.
        doAfterGet(sensors)?.filter { it.cardSystemID == cardSystemId }
            ?.let { filteredSensors ->
                if (filteredSensors.isNotEmpty()) {
                    filteredSensors.forEach { sensor ->
                        sensor.accessibleCardSystemIDs.addAll(accessibleCardSystemIDs)
                    }
                }
            }
    }

    // Stores a newer configuration time for the sensor identified by major/minor.
    // Nothing changes when the sensor is unknown, already has a time at least as new,
    // or a non-empty identifier does not match the sensor's identifier.
    @Suppress("UNCHECKED_CAST")
    override suspend fun updateConfigurationTime(
        time: Long,
        major: UInt,
        minor: UInt,
        identifier: String?,
    ) {
        // Negative times and zero codes are ignored before any lookup.
        if (time < 0 || major == 0u || minor == 0u) return

        val sensorId = sensorHelper.generateSensorID(major.toLong(), minor.toLong()).toString()
        val qualifiedName = Sensor::class.qualifiedName ?: ""

        // Look the sensor up in the cache first, then in the database
        CacheHelper.instance
        var cache = CacheEntity.maps[qualifiedName] as? CacheEntity<Sensor> ?: CacheEntity(qualifiedName)
        CacheEntity.maps[qualifiedName] = cache
        var sensor: Sensor? = cache.get(sensorId)
        if (sensor == null) {
            val dbHelper = DatabaseHelper.instance
            val dbValue: Any? = if (dbHelper.databaseEngine == null) {
                val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(Sensor::class)
                baseQuery?.get(sensorId)
            } else {
                val databaseEngine: IBaseQueryWithTableName<Any> = dbHelper.databaseEngine!!
                databaseEngine.get(Sensor::class, sensorId)
            }
            sensor = if (dbValue != null) {
                // Uses MapperManager's Sensor mapper rather than the when lists used elsewhere.
                MapperManager.getEntityToDbMapper<Sensor>().fromDbToEntity(dbValue)
            } else {
                null
            }
            if (sensor != null) {
                CacheHelper.instance
                cache = CacheEntity.maps[qualifiedName] as? CacheEntity<Sensor> ?: CacheEntity(qualifiedName)
                CacheEntity.maps[qualifiedName] = cache
                cache.put(sensor)
            }
        }

        val currentSensor = this.doAfterGet(sensor) as Sensor?
        if (currentSensor == null || currentSensor.lastConfigTime >= time ||
            (!identifier.isNullOrEmpty() && identifier != currentSensor.identifier)) {
            return
        }
        currentSensor.lastConfigTime = time
        // readNameTime is set to -1 in place of the times that readSabreInfoHelper and updateInfo
        // set.
        currentSensor.readNameTime = -1L

        // Write the updated sensor back to the cache and the database
        CacheHelper.instance
        cache = CacheEntity.maps[qualifiedName] as? CacheEntity<Sensor> ?: CacheEntity(qualifiedName)
        CacheEntity.maps[qualifiedName] = cache
        cache.put(currentSensor)

        val dbHelper = DatabaseHelper.instance
        val dbValue: Any? = MapperManager.getEntityToDbMapper<Sensor>().fromEntityToDb(currentSensor)
        if (dbValue != null) {
            if (dbHelper.databaseEngine == null) {
                val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(Sensor::class)
                baseQuery?.set(dbValue)
            } else {
                val databaseEngine: IBaseQueryWithTableName<Any> = dbHelper.databaseEngine!!
                databaseEngine.set(Sensor::class, dbValue)
            }
        }
    }

    override suspend fun updateFirmwareByWifi(firmwareId: String, sensorId: Long): Boolean {
        val userId = getActiveUserId()
        Log.d(this, "updateFirmwareByWifi firmwareId = $firmwareId, sensorId = $sensorId, userId = $userId")
        return sensorUpdateFirmwareRemoteRepo.updateFirmwareByWifi(userId, firmwareId, sensorId)
    }

    override suspend fun updateInfo(
        sensor: Sensor,
        sabreInfo: SabreInfo,
        bleGuid: String,
        isLeashing: Boolean,
    ): Sensor = sensor.apply {
        // Applies a SabreInfo read to the sensor and returns the same object.
        this.sabreInfo = sabreInfo

        // revision carries the chip type value, and hardwareType below takes it from there.
        this.version = Version(
            major = sabreInfo.firmwareVersion?.major?.toInt(),
            minor = sabreInfo.firmwareVersion?.minor?.toInt(),
            build = sabreInfo.firmwareVersion?.buildNumber?.toInt(),
            revision = sabreInfo.chipType.value
        )

        this.hardwareType = this.version?.revision ?: -1

        // A null or empty deviceId leaves ecoBadgeSerialNumber unchanged.
        sabreInfo.deviceId.takeIf { !it.isNullOrEmpty() }?.let {
            this.ecoBadgeSerialNumber = sabreInfo.deviceId
        }

        sabreInfo.firmwareInfo?.let { firmwareInfo ->
            this.firmwareInfo = firmwareInfo
            firmwareInfo.bleInfo?.advAddress?.takeIf { it.isNotEmpty() }?.let {
                this.antennaMacAddress = it.toHexString()
            }
        }

        sabreInfo.wifiBootloaderState?.let { this.wifiBootloaderState = it }

        // Marks the info as read just now.
        this.readNameTime = Utility.now.toEpochMilliseconds()

        this.blePushToOpen = sabreInfo.pushToOpen
        // Missing values are marked by activationRange 0, antiPassback -1, txPower Int.MIN_VALUE,
        // batteryLevel -1 and configurationTime -1, and readSabreInfoHelper reads the first three
        // separately in that case. The mask keeps the 16-bit range, so 300 stays 300.
        if (sabreInfo.activationRange.toInt() != 0) {
            this.activationDistance = sabreInfo.activationRange.toLong() and 0xFFFF
        }
        if (sabreInfo.antiPassback != -1f) {
            this.antiPassBack = sabreInfo.antiPassback.toDouble()
        }
        if (sabreInfo.txPower != Int.MIN_VALUE) {
            this.txPower = sabreInfo.txPower
        }
        if (sabreInfo.batteryLevel != -1) {
            this.batteryLevel = sabreInfo.batteryLevel
            this.batteryLevelWarning = true
        }
        if (sabreInfo.configurationTime != -1L) {
            this.lastConfigTime = sabreInfo.configurationTime
        }


        // updateResponseMode looks the cached mode up by the raw bleGuid, not by the parsed id
        // that updateIdentifier stores.
        updateIdentifier(
            sensor = this,
            bleGuid = bleGuid,
            isLeashing = isLeashing,
            peripheralId = sabreInfo.peripheralId
        )
        updateResponseMode(sensor = this, identifier = bleGuid)

        // Each chip-type branch casts sensorInfo to the class that chip reports. A different class
        // makes the cast throw, which readSabreInfoHelper catches and records as a HardwareInfo
        // failure.
        if (sabreInfo.chipType.isSupportWifi()) {
            val sensorInfo = sabreInfo.sensorInfo as NrfWifiSensorInfo
            this.wifiFirmware = sensorInfo.firmwareVersion
            this.wifiVersion = sensorInfo.firmwareVersion?.getVersionDescription() ?: ""
        }

        if (sabreInfo.chipType == ChipType.NRF52_LFHF) {
            this.leashingEnable = sabreInfo.leashingEnable
            this.mifareSectorsToRead = sabreInfo.mifareSectors
        }

        if (sabreInfo.chipType == ChipType.NRF52_USB) {
            val sensorInfo = sabreInfo.sensorInfo as NrfSensorInfo
            this.stmChipType = sensorInfo.stmChipType
            this.tapInOutDistance = sabreInfo.tapInOutDistance
        }

        if (sabreInfo.chipType == ChipType.NRF52_EXTENDER) {
            val sensorInfo = sabreInfo.sensorInfo as NrfExtenderSensorInfo
            val sabreList = sensorInfo.sabreList?.map { sabre -> sabre.macAddress?.let { HexUtil.encode(it) } }
            if (!sabreList.isNullOrEmpty()) {
                // Keeps only the first sabre's MAC, hex-encoded with hyphens removed.
                this.extenderReaderData = sabreList[0]!!.replace("-", "")
            }
        }

        if (sabreInfo.chipType == ChipType.NRF52_RELAY) {
            val sensorInfo = sabreInfo.sensorInfo as NrfSensorInfo
            this.keypadFormatType = sensorInfo.keypadFormat
            this.pinMaxDaysStore = sensorInfo.pinMaxDaysStore
            // Emergency keypad access is allowed whenever the keypad format is anything other than
            // NONE.
            this.allowEmergencyKeypadAccess = this.keypadFormatType != KeypadFormat.NONE.value
        }

        if(sabreInfo.chipType.isHidRModuleType() ) {
            val sensorInfo = sabreInfo.sensorInfo as NrfWifiSensorInfo
            // hidRModuleOutput changes only when the sensor output matches a CardOutput value.
            Configuration.CardOutput.entries.find {  sensorInfo.sensorOutput == it.valueEnum }?.let {
                this.hidRModuleOutput = it
            }
            Log.d(this@SensorImpl, "=== updateInfo - hidRModuleOutput = ${this.hidRModuleOutput}")
        }
        // Any chip that reports sensorInfo also gets deviceSerialNumber, and secondChipVersion
        // when a firmware version is present.
        if(sabreInfo.sensorInfo != null) {
            if (sabreInfo.sensorInfo?.firmwareVersion != null) {
                this.secondChipVersion = sabreInfo.sensorInfo?.firmwareVersion?.getVersionDescription()
            }
            this.deviceSerialNumber = sabreInfo.sensorInfo?.sDeviceSerialNumber
        }
    }

    override suspend fun updateOSDPInfo(
        sensor: Sensor,
        onTransferring: suspend (data: BleTransferDataState) -> Unit
    ): BleTransferDataState =
        configSensor(
            sensor,
            SensorConfigType.UpdateOSDP,
            onTransferring
        )

    override suspend fun updateProgress(
        sensor: Sensor,
        state: ConfigStep,
        percent: Float?,
        error: ErrorDetail?,
        prevDecryptedData: String?
    ) {
        Log.d(this, "updateProgress..." + sensor.identifier + ", " + state + ", " + percent)
        // Sensors without an identifier, or without a registered config run, get no progress
        // report. Otherwise the state goes to the callback that configSensor stored.
        val sensorId = sensor.identifier ?: return
        val delegate = configSensorDelegateMap[sensorId]
        if (delegate != null) {
            val bleTransferDataState = BleTransferDataState(
                uuid = sensor.uuid,
                configStep = state,
                percentage = percent,
                error = error,
                prevDecryptedData = prevDecryptedData,
                isDESFire = delegate.configScript.isOverDesfire()
            )
            delegate.bleTransferring(bleTransferDataState)
        }
    }

    override suspend fun updateSilentMode(responseValue: Int, major: UInt, minor: UInt, identifier: String?) {
        // Zero codes are ignored. A stored sensor gets the mode at once; otherwise the mode is
        // remembered in responseModeCacheList until updateInfo reads that sensor.
        if (major == 0u || minor == 0u) return
        val sensorId = sensorHelper.generateSensorID(major.toLong(), minor.toLong()).toString()

        // Look the sensor up in the cache first, then fall back to the database
        CacheHelper.instance
        val cacheName = Sensor::class.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        var sensorCache = CacheEntity.maps[cacheName] as? CacheEntity<BaseEntity>
        if (sensorCache == null) {
            sensorCache = CacheEntity(cacheName)
        }
        CacheEntity.maps[cacheName] = sensorCache
        var entity: BaseEntity? = sensorCache.get(sensorId) as BaseEntity?

        if (entity == null) {
            val databaseHelper = DatabaseHelper.instance
            val dbObject: Any? = if (databaseHelper.databaseEngine == null) {
                val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(Sensor::class)
                baseQuery?.get(sensorId)
            } else {
                val databaseEngine: IBaseQueryWithTableName<Any> = databaseHelper.databaseEngine!!
                databaseEngine.get(Sensor::class, sensorId)
            }
            entity = if (dbObject != null) {
                // The subject is fixed to Sensor::class, so this when always resolves to
                // SensorMapper.
                val mapper: IDbEntityMapper<*, *>? = when (Sensor::class) {
                    AccessRule::class -> AccessRuleMapper()
                    BuildingMap::class -> BuildingMapMapper()
                    IdentitySystem::class -> IdentitySystemMapper()
                    LicenseAgreement::class -> LicenseAgreementMapper()
                    CardFormat::class -> CardFormatMapper()
                    com.beldeto.swdk.domain.entities.credential.system.CardType::class -> CardTypeMapper()
                    CredentialSystem::class -> CredentialSystemMapper()
                    CoreDevice::class -> CoreDeviceMapper()
                    DeviceInfo::class -> DeviceInfoMapper()
                    DeviceSettings::class -> DeviceSettingsMapper()
                    Sensor::class -> SensorMapper()
                    SensorProfile::class -> SensorProfileMapper()
                    SensorTemplate::class -> SensorTemplateMapper()
                    AccountContext::class -> AccountContextMapper()
                    Contact::class -> ContactMapper()
                    UserContext::class -> UserContextMapper()
                    User::class -> UserMapper()
                    Account::class -> AccountMapper()
                    AlertNotification::class -> AlertNotificationMapper()
                    ConfigurationInfo::class -> ConfigurationMapper()
                    Credential::class -> CredentialMapper()
                    Organization::class -> OrganizationMapper()
                    Passcode::class -> PasscodeMapper()
                    ServerApiContext::class -> ServerApiContextMapper()
                    Setting::class -> SettingMapper()
                    LogEntity::class -> LogMapper()
                    Event::class -> EventReportMapper()
                    PasswordPolicy::class -> PasswordPolicyMapper()
                    CredentialKeyPair::class -> CredentialKeyPairMapper()
                    Certificate::class -> CertificateMapper()
                    DESFireData::class -> BleDESFireDataMapper()
                    HceDESFireData::class -> HceDESFireDataMapper()
                    WalletSetting::class -> WalletSettingMapper()
                    CredentialSetting::class -> CredentialSettingMapper()
                    AppState::class -> AppStateMapper()
                    TwoFaInfo::class -> TwoFaInfoMapper()
                    AppleWalletInformation::class -> AppleWalletInformationMapper()
                    LastSession::class -> LastSessionMapper()
                    EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
                    else -> {
                        Log.e(MapperManager, Sensor::class.simpleName + " has no implementation")
                        null
                    }
                }
                @Suppress("UNCHECKED_CAST")
                (mapper as IDbEntityMapper<Any, Sensor>).fromDbToEntity(dbObject)
            } else {
                null
            }
            if (entity != null) {
                CacheHelper.instance
                val putCacheName = Sensor::class.qualifiedName ?: ""
                @Suppress("UNCHECKED_CAST")
                var putCache = CacheEntity.maps[putCacheName] as? CacheEntity<BaseEntity>
                if (putCache == null) {
                    putCache = CacheEntity(putCacheName)
                }
                CacheEntity.maps[putCacheName] = putCache
                putCache.put(entity)
            }
        }

        val entityObj = doAfterGet(entity) as Sensor?
        if (entityObj != null) {
            doUpdateSilentMode(entityObj, responseValue, identifier)
        } else if (!identifier.isNullOrEmpty()) {
            // Only the first value per identifier is kept; a later call for an identifier already
            // listed does not replace its mode.
            var foundResponseUI: ResponseUI? = null
            for (responseCachedUI in responseModeCacheList) {
                if (identifier == responseCachedUI.identifier) {
                    foundResponseUI = responseCachedUI
                    break
                }
            }
            if (foundResponseUI == null) {
                val responseUI = ResponseUI()
                responseUI.major = major
                responseUI.minor = minor
                responseUI.identifier = identifier
                responseUI.type = responseValue
                responseModeCacheList.add(responseUI)
            }
        }
    }

	override suspend fun updateUniversalSupport(
		enableUniversal: Boolean,
		major: UInt,
		minor: UInt,
		identifier: String
	) {
		// Zero codes are ignored, and a sensor that is neither cached nor stored is left alone.
		if (major == 0u || minor == 0u) {
			return
		}

		val id = sensorHelper.generateSensorID(major.toLong(), minor.toLong()).toString()

		// Read the sensor from the cache first, then fall back to the database and cache what was found
		var entity: BaseEntity? = sensorCache().get(id)
		if (entity == null) {
			val database = DatabaseHelper.instance
			val dbObject: Any? = if (database.databaseEngine == null) {
				DbUtil.getBaseQuery(Sensor::class)?.get(id)
			} else {
				database.databaseEngine!!.get(Sensor::class, id)
			}
			entity = if (dbObject != null) {
				sensorMapper().fromDbToEntity(dbObject) as BaseEntity?
			} else {
				null
			}
			if (entity != null) {
				sensorCache().put(entity)
			}
		}

		val sensor = doAfterGet(entity) as Sensor? ?: return
		// The flag is saved to both the cache and the database.
		sensor.enableAuthenWithUniversal = enableUniversal

		// Store the updated sensor in the cache and write it back to the database
		sensorCache().put(sensor)
		val database = DatabaseHelper.instance
		val dbObject = sensorMapper().fromEntityToDb(sensor)
		if (dbObject != null) {
			if (database.databaseEngine == null) {
				DbUtil.getBaseQuery(Sensor::class)?.set(dbObject)
			} else {
				database.databaseEngine!!.set(Sensor::class, dbObject)
			}
		}
	}

	// Returns the cache for sensors, registering a new one if none exists yet
	@Suppress("UNCHECKED_CAST")
	private fun sensorCache(): CacheEntity<BaseEntity> {
		// Uses the same key as generate's local cache helper, so both see the same sensors.
		CacheHelper.instance
		val key = Sensor::class.qualifiedName ?: ""
		val cache = CacheEntity.maps[key] as? CacheEntity<BaseEntity> ?: CacheEntity(key)
		CacheEntity.maps[key] = cache
		return cache
	}

	// Picks the mapper between the sensor entity and its database form
	@Suppress("UNCHECKED_CAST")
	private fun sensorMapper(): IDbEntityMapper<Any, Sensor> {
		val entityClass: KClass<*> = Sensor::class
		// Always SensorMapper, since the subject is fixed to Sensor::class.
		val mapper = when (entityClass) {
			AccessRule::class -> AccessRuleMapper()
			BuildingMap::class -> BuildingMapMapper()
			IdentitySystem::class -> IdentitySystemMapper()
			LicenseAgreement::class -> LicenseAgreementMapper()
			CardFormat::class -> CardFormatMapper()
			com.beldeto.swdk.domain.entities.credential.system.CardType::class -> CardTypeMapper()
			CredentialSystem::class -> CredentialSystemMapper()
			CoreDevice::class -> CoreDeviceMapper()
			DeviceInfo::class -> DeviceInfoMapper()
			DeviceSettings::class -> DeviceSettingsMapper()
			Sensor::class -> SensorMapper()
			SensorProfile::class -> SensorProfileMapper()
			SensorTemplate::class -> SensorTemplateMapper()
			AccountContext::class -> AccountContextMapper()
			Contact::class -> ContactMapper()
			UserContext::class -> UserContextMapper()
			User::class -> UserMapper()
			Account::class -> AccountMapper()
			AlertNotification::class -> AlertNotificationMapper()
			ConfigurationInfo::class -> ConfigurationMapper()
			Credential::class -> CredentialMapper()
			Organization::class -> OrganizationMapper()
			Passcode::class -> PasscodeMapper()
			ServerApiContext::class -> ServerApiContextMapper()
			Setting::class -> SettingMapper()
			LogEntity::class -> LogMapper()
			Event::class -> EventReportMapper()
			PasswordPolicy::class -> PasswordPolicyMapper()
			CredentialKeyPair::class -> CredentialKeyPairMapper()
			Certificate::class -> CertificateMapper()
			DESFireData::class -> BleDESFireDataMapper()
			HceDESFireData::class -> HceDESFireDataMapper()
			WalletSetting::class -> WalletSettingMapper()
			CredentialSetting::class -> CredentialSettingMapper()
			AppState::class -> AppStateMapper()
			TwoFaInfo::class -> TwoFaInfoMapper()
			AppleWalletInformation::class -> AppleWalletInformationMapper()
			LastSession::class -> LastSessionMapper()
			EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
			else -> {
				Log.e(MapperManager, "${Sensor::class.simpleName} has no implementation")
				null
			}
		}
		return mapper as IDbEntityMapper<Any, Sensor>
	}


    override suspend fun uploadCommand(
        sensor: Sensor,
        step: ConfigStep,
        command: ByteArray,
        data: List<String>,
        cardSystemID: Long,
        configType: String
    ): String? {
        command ?: return null
        val sensorRepo = this.sensorRemoteRepo
        // The active user id is cast to String, and the command is sent to the server as hex.
        val userIdRci: String = this.userLocalRepo.getActiveUserId() as String

        val result: SensorCommandResponse? = sensorRepo.uploadCommand(
            userIdRci,
            sensor,
            with(ByteArrayExt) { command.toHexString() },
            data,
            cardSystemID,
            configType
        )

        // configProcessUuid is replaced only when the response has a non-empty one, while
        // desfireSession always takes the response's value, null included. The encrypted data is
        // returned to the caller.
        return result?.let {
            if(!it.configProcessUuid.isNullOrEmpty()){
                sensor.configProcessUuid = it.configProcessUuid
            }

            sensor.desfireSession = it.desfireSession
            // Recuperar valor de data encrypted del comando
            it.dataEncrypted
        }
    }

    override suspend fun uploadEnterpriseCert(sensor: Sensor) {
        val userIdRci: String = this.userLocalRepo.getActiveUserId() as String
        val sensorRepo = this.sensorRemoteRepo
        sensorRepo.uploadEnterpriseCert(userIdRci, sensor)
    }

    override suspend fun validateConfigCommand(
        sensor: Sensor,
        data: List<String>,
        cardSystemId: Long,
        configType: String
    ): SensorCommandCheckResponse? {
        val sensorRepo = this.sensorRemoteRepo
        // Any response clears desfireSession, unlike uploadCommand, which takes the session from
        // the response.
        val userIdRci: String = this.userLocalRepo.getActiveUserId() as String

        val result: SensorCommandCheckResponse? = sensorRepo.validateConfigCommand(
            userIdRci,
            sensor,
            data,
            cardSystemId,
            configType
        )

        return result?.let {
            if(!it.configProcessUuid.isNullOrEmpty()){
                sensor.configProcessUuid = it.configProcessUuid
            }

            sensor.desfireSession = null
            it
        }
    }


    // Without a registered confirm callback for the sensor, warnings are accepted
    override suspend fun warningConfirm(
        sensor: Sensor,
        warnings: List<CheckConfigWarning>
    ): Boolean {
        // The callback is the onWarningConfirm given to the private configSensor; runs started
        // without one also accept every warning.
        return sensor.identifier?.let { configSensorDelegateMap[it] }?.warningConfirm?.let { RunnableDelegate ->
            sensor?.let { s -> RunnableDelegate(s, warnings) }
        } ?: run { true }
    }

    override suspend fun allocateWifiMacAddress(deviceId: String): String? {
        Log.d(this, "====== allocateWifiMacAddress; deviceId = $deviceId ======")
        return sensorRemoteRepo.allocateWifiMacAddress(getActiveUserId(), deviceId)
    }

    override suspend fun calibrateTxPower(sensor: Sensor, timeForCalMs: Int): Int? {
        // Needs at least 5 RSSI samples. After sorting, one tenth of the samples, at least one, is
        // dropped at each end and the rest are averaged and truncated. Example: 12 samples drop 1
        // per side and average the middle 10; 25 samples drop 2 per side.
        return bleAuthenticationSvc.getSampleRSSI(
            sensor.identifier ?: sensor.uuid, timeForCalMs
        )?.run {
            if (this.size < 5) return null
            val dropPercentage = 0.1
            // Drop the same number of lowest and highest samples, at least one on each side
            val numToDrop = (this.size * dropPercentage).toInt().let { if (it > 0) it else 1 }
            sortedBy { it }.subList(
                numToDrop, this.size - numToDrop
            ).average().toInt()
        }
    }

    override suspend fun clearAllSensor(): ErrorCode {
        // Empties the sensor cache and the sensor table, then clears the BLE authentication
        // service's cached devices.
        CacheHelper.instance
        val qualifiedName = Sensor::class.qualifiedName ?: ""
        val entity = CacheEntity.maps[qualifiedName] as? CacheEntity<*>
            ?: CacheEntity<Sensor>(qualifiedName)
        CacheEntity.maps[qualifiedName] = entity
        entity.deleteAll()

        val instance = DatabaseHelper.instance
        if (instance.databaseEngine == null) {
            DbUtil.getBaseQuery(Sensor::class)?.deleteAll()
        } else {
            instance.databaseEngine!!.deleteAll(Sensor::class)
        }
        bleAuthenticationSvc.clearDeviceCached()

        return ErrorCode.Success
    }
}
