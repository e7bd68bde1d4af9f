/*
 * Runs reader access and reader configuration over an LF request context, and maps reader data
 * onto Sensor objects. Door opening goes through access or accessHf, which run the work under
 * SensorAccessControl and hand off to accessLfHelper or accessHfHelper. Those helpers build a
 * command or applet context and send it through AccessHelperService. readSabreInfoWithTimeout
 * drives readSabreInfoHelper, which reads the name and sabre info, then reads any field the info
 * left unset with a separate command before storing the sensor. connectedSensorsMap and
 * appletContextCancellationToken hold the cancellation tokens that the disconnect and connected
 * checks read, while the assign functions copy configuration, factory, version, temperature and
 * Wi-Fi data onto a sensor.
 */
package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.auth.v2.contracts.ble.ILeashingService
import com.beldeto.swdk.auth.v2.contracts.ble.IScanningService
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.internal.ble.helper.utils.AppletContext
import com.beldeto.swdk.auth.v2.service.ble.LeashingService
import com.beldeto.swdk.auth.v2.service.ble.ScanningService
import com.beldeto.swdk.auth.v2.service.helper.AccessHelperService
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.ble.AuthenticationResult
import com.beldeto.swdk.domain.entities.ble.OpenDoorResult
import com.beldeto.swdk.domain.entities.certificate.MapperV2
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.event.reporting.AccessReportInfo
import com.beldeto.swdk.domain.entities.event.reporting.OpenResult
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.repository.LocalRepoManager
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialSystemLocalRepo
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.domain.services.helpers.ble.authentication.OpenDoorRequestHelper
import com.beldeto.swdk.domain.services.helpers.credential.CredentialSystemExt
import com.beldeto.swdk.infrastructure.InfraManager
import com.beldeto.swdk.infrastructure.device.contracts.IDeviceAdapter
import com.beldeto.swdk.utils.coroutine.CancellationToken
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2
import com.beldeto.swdk.auth.v2.entities.enums.CardDataType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.helpers.ble.authentication.BleAuthenticationHelper
import com.beldeto.swdk.domain.services.helpers.ble.leashing.AntiPassBackHelper
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import io.ktor.util.date.getTimeMillis
import kotlin.time.TimeSource
import com.beldeto.swdk.auth.v2.entities.ble.adapter.BootloaderRevision
import com.beldeto.swdk.auth.v2.entities.protobuf.PresentSensorConfig
import com.beldeto.swdk.auth.v2.services.utils.TlvHelper
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.auth.v2.service.helper.SabreInfoHelper
import com.beldeto.swdk.auth.v2.services.utils.ByteExt.Companion.asLong
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.getFloat
import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isHidRModule
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isInline
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isIotSensor
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toInt
import com.beldeto.swdk.domain.services.helpers.ble.AppBleState
import com.beldeto.swdk.domain.services.helpers.ble.LeashingUtils
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import com.beldeto.swdk.auth.v2.entities.ble.adapter.WifiInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.WifiAntennaType
import com.beldeto.swdk.auth.v2.entities.protobuf.FactoryConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.HidReaderVersion
import com.beldeto.swdk.auth.v2.entities.protobuf.OSDPConf
import com.beldeto.swdk.auth.v2.entities.protobuf.SensorTemperature
import com.beldeto.swdk.domain.entities.sensor.PeripheralTemp
import com.beldeto.swdk.domain.entities.sensor.SensorOperationInfo
import com.beldeto.swdk.domain.entities.sensor.enums.WifiType
import com.beldeto.swdk.domain.services.helpers.version.VersionHelper
import java.util.LinkedHashSet
import com.beldeto.swdk.auth.v2.service.helper.SerialParserHelper
import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import com.beldeto.swdk.domain.services.helpers.ble.scanning.RangeAdjustHelper
import com.beldeto.swdk.utils.crypto.AESExtend
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toSerial

/**
 * Holds per-instance state: the HF tokens of running accesses and one OpenDoorRequestHelper whose
 * cache clearCache empties, so separate instances do not share that state.
 */
class SensorHelper {
    /**
     * Maps a credential id to the applet token of an HF access in progress. accessHf adds the
     * entry before the access and removes it in finally, and isSensorConnected, disConnectSensor
     * and hasPkiConnected read it.
     */
    private val connectedSensorsMap = HashMap<String, CancellationToken>()

    /**
     * Services are looked up once, when the helper is constructed, so each registry must already
     * hold its entry; each `as` cast throws if a registry returns another type.
     */
    private val sensorSvc: ISensor = ServiceManager.instance.getInstance(ISensor::class) as ISensor
    private val scanningService: IScanningService = ScanningService.instance.service
    private val leashingService: ILeashingService = LeashingService.instance.service
    private val configurationSvc: IConfiguration = ServiceManager.instance.getInstance(IConfiguration::class) as IConfiguration
    private val credentialSystemLocalRepo: ICredentialSystemLocalRepo = LocalRepoManager.getInstance().getInstance(ICredentialSystemLocalRepo::class) as ICredentialSystemLocalRepo
    private val deviceAdapter: IDeviceAdapter = InfraManager.instance.getInstance(IDeviceAdapter::class, Base.context) as IDeviceAdapter

    //<editor-fold desc="Open door store part">
    private val openDoorRequestHelper: OpenDoorRequestHelper = OpenDoorRequestHelper()
    /**
     * Last applet token set by accessHfHelper; disconnectHf cancels it, and each new HF access
     * replaces it.
     */
    private var appletContextCancellationToken: CancellationToken? = null
    /**
     * Sabre names that isSabreBlOrThirdParty treats as third-party readers when the advertisement
     * also matches.
     */
    private var thirdPartySabre: List<String> = listOf("ETH", "AMAG")

    private suspend fun accessHfHelper(
        credential: Credential,
        sensor: Sensor,
        onSendAccessReport: ((AccessReportInfo) -> Unit)? = null,
        appletContext: AppletContext = AppletContext(),
        lfContext: LfRequestContext
    ): AuthenticationResult {
        Log.v(this,"accessHfHelper...........")
        // Both return paths hand back this result unchanged, with OpenResult.Ignore.
        var result = AuthenticationResult(sensor, credential, lfContext.connectedDevice, OpenDoorResult(OpenResult.Ignore, sensor.name))
        val cardType = credential.credentialSystem?.let { with(CredentialSystemExt) { it.getCardType() } }
        val certificates = credential.certificates
        // Only PIV credentials that carry certificates run the applet; any other card type, or a
        // credential system that yields no card type, returns Ignore without touching lfContext.
        if(certificates == null || cardType != CardType.PIV) {
            Log.v(this,"accessHfHelper...........return because certificates is null or card type is not PIV")
            return result
        }
        lfContext.cardType = cardType
        lfContext.cardTechnology = credential.credentialSystem?.let { with(CredentialSystemExt) { it.getCardTechnology() } }

        // Stored before the applet runs so that disconnectHf can cancel this access while it is
        // still in progress.
        appletContextCancellationToken = appletContext.token
        Log.v(this,"accessHfHelper...........runApplet")
        // The configured passcode secret becomes the applet PIN.
        appletContext.pin = configurationSvc.getPasscode().secret

        // Certificates are mapped to the v2 model first; exceptions from this call are not caught
        // here and reach accessHf, which turns them into null.
        AccessHelperService.getInstance().accessHfHelper(with(MapperV2) { certificates.mapV2() }, lfContext, appletContext)

        Log.v(this,"accessHfHelper...........completed")
        return result
    }

    private suspend fun accessLfHelper(
        credential: Credential,
        sensor: Sensor,
        isMainSensor: Boolean,
        lfRequestCtx: LfRequestContext
    ): AuthenticationResult {
        // Set on each path that ends the method (unsupported card, v2 send error or the report's
        // open result), so the finally block logs it; failures anywhere else are logged with a
        // null code.
        var errorCode: ErrorCode? = null
        var sendCmd: ByteArray? = null // chi de logging
        // Logs the command hex, or an empty string when no command was built, with the start time
        // and the error code name.
        fun logSendCmd(start: Long) {
            configurationSvc.logEvent(
                "SendLFCommand", sensor, sendCmd?.toHexString() ?: "", start, errorCode?.name
            )
        }
        // Anti-passback data is attached only for the main sensor, and only as hex when the helper
        // returns a non-empty byte array.
        if (isMainSensor) {
            val antiPassBackInfo =
                AntiPassBackHelper.checkAndGetAntiPassBackInfo(
                    sensor = sensor,
                    credentialAntiPassBackTime = credential.credentialSetting.antiPassback.value
                ).checkSensorAndBuildTotalInfoOnly()

            if (antiPassBackInfo.isNotEmpty())
                lfRequestCtx.antiPassbackData = antiPassBackInfo.toHexString()

        }
        // Start time for the SendLFCommand event, taken before the command is built, so the logged
        // span covers building and sending.
        val start = Utility.currentMilliSecs
        val cardType = credential.credentialSystem?.let { with(CredentialSystemExt) { it.getCardType() } }
        val isMifare = credential.credentialSystem?.let { with(CredentialSystemExt) { it.isMifareUidOnly() } }
        Log.d(this, "accessLfHelper....card type = $cardType mifare = $isMifare")

        // Branch choice: LF cards and Mifare UID-only credentials get a time-stamped open-door
        // request, MifareClassic1k credentials with full data send their card blob with the UID as
        // card data, and anything else fails as Unhandle. Each branch measures its own build time
        // in ms with a monotonic clock.
        try {
            // generate OpenDoor cmd
            val (openDoorCmd, timeForBuilding) = if (cardType == CardType.Lf || isMifare == true) {
                Log.d(this, "accessLfHelper....normal card")
                val buildMark = TimeSource.Monotonic.markNow()
                sendCmd = openDoorRequestHelper.build(credential, sensor, getTimeMillis()).hexStringToByteArray()
                val timeForBuilding = buildMark.elapsedNow().inWholeMilliseconds
                Log.d(this, "openDoorCmd size = ${sendCmd.size} = ${sendCmd.toHexString()}")
                // This branch sets Mifare technology and the Lf card type whatever the credential
                // system reported.
                lfRequestCtx.cardTechnology = Technology.Mifare
                lfRequestCtx.cardType = CardType.Lf
                Pair(sendCmd, timeForBuilding)
            } else if (cardType == CardType.MifareClassic1k && isMifare != true) {
                Log.d(this, "accessLfHelper....Mifare card")
                val buildMark = TimeSource.Monotonic.markNow()
                sendCmd = openDoorRequestHelper.getBlobCard(credential).hexStringToByteArray()
                val timeForBuilding = buildMark.elapsedNow().inWholeMilliseconds
                lfRequestCtx.cardTechnology = Technology.Mifare
                lfRequestCtx.cardType = CardType.MifareClassic1k
                lfRequestCtx.cardDataValue = credential.uidHex.orEmpty()
                lfRequestCtx.cardDataType = CardDataType.MifareData
                Pair(sendCmd, timeForBuilding)
            } else {
                Log.e(this, "not support card")
                errorCode = ErrorCode.Unhandle
                throw Exception("Unsupported card")
            }

            // Send time is measured apart from build time; both are added to
            // statisticLogDescription.
            val sendMark = TimeSource.Monotonic.markNow()
            // A v2 error is turned into a domain ErrorCode for the log, then rethrown unchanged to
            // the caller.
            val result = try {
                AccessHelperService.getInstance()
                        .sendLFHelper(openDoorCmd, lfRequestCtx)
            } catch (error: ErrorDetailV2) {
                errorCode = ErrorDetail(
                    errorCode = ErrorCode.fromErrorCodeV2(error.errorCode),
                    message = error.description
                ).errorCode
                throw error
            }
            val sendCmdTime = sendMark.elapsedNow().inWholeMilliseconds

            val authResult = BleAuthenticationHelper().buildAuthenticationResult(
                credential, sensor, result, lfRequestCtx.connectedDevice, isMainSensor
            )

            //apply anti passback
            if (isMainSensor && authResult.openDoorResult.openResult.needApplyAntiPassBack(
                    sensor.authenticationResponse
                )
            ) {
                AntiPassBackHelper.setAntiPassBackNow(
                    sensor = sensor
                )
            }

            // Appends, for example, "time for building cmd(Ms) = 4; time for sending cmd(Ms) =
            // 120" after any text already in the description.
            authResult.statisticLogDescription += "time for building cmd(Ms) = $timeForBuilding; " + "time for sending cmd(Ms) = $sendCmdTime"
            // The version is set only when the credential has a user id that resolves to a stored
            // User.
            credential.userId?.let {
                LocalRepoBase.get<User>(it)?.let { user ->
                    authResult.setVersion(result, user.username)
                }
            }
            // With the v2 notification setting on, the label is " (v2)" when the result went over
            // Desfire and " (v1)" otherwise, null included.
            if (configurationSvc.getSWDKSetting().enableAuthV2Noti){
                authResult.extraText = if (authResult.isOverDesfire == true){
                    " (v2)"
                }else{
                    " (v1)"
                }
            }
            // Assigned before returning so the finally block logs the outcome; a missing report or
            // open result is logged as Unknown.
            errorCode = authResult.reportInfo?.openResult?.toErrorCode() ?: ErrorCode.Unknown
            return authResult
        } finally {
            // log the command on success and on failure
            logSendCmd(start)
        }
    }


    /**
     * Averages RSSI samples dated in the window [now - lastMs, now - lastMs + len]; with lastMs
     * 600 and len 600, as updateDistanceForReader passes, that is the last 600 ms. Beacon and BLE
     * samples are averaged separately. When both sides have samples the result is their mean (-60
     * and -70 give -65); when only one has samples the result is that side; when neither has any,
     * the result is -200.
     */
    private fun averageRssi(sensor: Sensor, lastMs: Int, len: Int): Double {
        val now = Utility.now.toEpochMilliseconds()
        val firstMillis = now - lastMs
        val lastMillis = now - (lastMs - len)

        // -200.0 stands for "no beacon reading in the time range"
        val beaconAverage: Double = sensor.recentBeaconRssi.filter {
            it.dateUpdate.toEpochMilliseconds().let { millis ->
                millis in firstMillis..lastMillis
            }
        }.map { it.rssi.toDouble() }
            .takeIf { it.isNotEmpty() }?.average() ?: -200.0

        // Null here marks an empty BLE window, unlike the beacon side, which uses -200.
        val bleAverage: Double? = sensor.recentBleRssi.filter {
            it.dateUpdate.toEpochMilliseconds().let { millis ->
                millis in firstMillis..lastMillis
            }
        }.map { it.rssi.toDouble() }
            .takeIf { it.isNotEmpty() }?.average()

        return if (bleAverage == null) {
            beaconAverage
        } else if (beaconAverage != -200.0) {
            (bleAverage + beaconAverage) / 2
        } else {
            bleAverage
        }
    }

    /**
     * Shifts RSSI by the configured proximity level before the distance formula. Level 4 or any
     * unlisted level adds 0, levels 1 to 3 lower it by 15, 10 and 5, and levels 5 to 7 raise it by
     * 5, 10 and 15; for example -70 at level 1 becomes -85.
     */
    private suspend fun changeRssi(rssi: Int): Int {
        val config = configurationSvc.getSWDKSetting()
        return rssi + when (config.getProximityLevelToAutoActivateCredential()) {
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

    /**
     * With no config given, a new one is enabled with HIGH sensitivity. Detect actions default to
     * enter, continuous present and exit, and background detection defaults to disabled.
     */
    private fun checkAndGetPresentConfigDefaultVal(presentConfig: PresentSensorConfig?): PresentSensorConfig {
        // A passed-in config is changed in place. Only its null sub-configs get defaults, and
        // values already set are kept.
        // The protobuf class has no fields for the delays and frequencies this default once set
        // (activation 300 ms, detection 2000 ms, proximity refresh 200 ms, next approach 300 ms):
        // those sub-configs are created empty, and the reader keeps its own values for them.
        val config = presentConfig ?: PresentSensorConfig().apply {
            enabled = true
            sensorSensitive = PresentSensorConfig.SensorSensitive.SensorSensitive_HIGH
        }
        config.detectActionConfig = config.detectActionConfig ?: PresentSensorConfig.DetectActionConfig().apply {
            actionTypes = mutableListOf(
                PresentSensorConfig.DetectActionType.DetectType_ENTER,
                PresentSensorConfig.DetectActionType.DetectType_CONTINUOUS_PRESENT,
                PresentSensorConfig.DetectActionType.DetectType_EXIT
            )
        }
        config.enterDetectTypeConfig = config.enterDetectTypeConfig ?: PresentSensorConfig.EnterDetectTypeConfig()
        config.continuousPresentConfig = config.continuousPresentConfig ?: PresentSensorConfig.ContinuousPresentDetectTypeConfig()
        config.inactiveDetectConfig = config.inactiveDetectConfig ?: PresentSensorConfig.InactiveDetectConfig()
        config.backgroundConfig = config.backgroundConfig ?: PresentSensorConfig.BackgroundConfig().apply {
            enabled = false
        }

        return config
    }

    /**
     * Sends the bootloader query and parses the validated payload as TLV into a
     * BootloaderRevision. Returns null when there is no response or the payload fails validation;
     * exceptions are logged and rethrown, so the caller decides whether to go on.
     */
    private suspend fun getBootloaderInfo(lfContext: LfRequestContext): BootloaderRevision? {
        return try {
            Log.d(this, "getBootloaderInfo..........")
            val rsp = AccessHelperService.getInstance().sendLFHelper(
                request = "FF41000000".hexStringToByteArray(),
                lfContext = lfContext
            )
            Log.d(this, "getBootloaderInfo response ==== ${rsp?.response?.toHexString()}")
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
            throw ex
        }
    }

    /**
     * Same request pattern as getBootloaderInfo; the MAC is the validated payload rendered by
     * toHexString, and null comes back on no response or failed validation.
     */
    private suspend fun getMacAddress(lfContext: LfRequestContext): String? {
        return try {
            Log.d(this, "getMacAddress..........")
            val rsp = AccessHelperService.getInstance().sendLFHelper(
                request = "FF39000000".hexStringToByteArray(),
                lfContext = lfContext
            )
            Log.d(this, "getMacAddress response ==== ${rsp?.response?.toHexString()}")
            val responseParse = rsp?.response?.validateAndParseData()
            if (responseParse != null) {
                Log.d(this, "getMacAddress parse response")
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



    /**
     * Returns null when the reader gives no response or the payload fails validation; a payload
     * shorter than two bytes throws on the index access, and that exception is logged and
     * rethrown.
     */
    private suspend fun readActivationRange(lfContext: LfRequestContext): Long? {
        try {
            Log.d(this, "readActivationRange..........")
            val response = AccessHelperService.getInstance().sendLFHelper(
                "FF3B0100".hexStringToByteArray(),
                lfContext
            )
            Log.d(this, "readActivationRange response ==== ${response?.response?.toHexString()}")
            return response?.response?.let {
                val data = it.validateAndParseData()
                // For payload bytes 2C 01 the value is 0x012C = 300; any bytes after the second
                // are ignored.
                data?.let {
                    // Two bytes, low byte first
                    val activationRange =
                        it[0].asLong() or (it[1].asLong() shl 8)
                    Log.d(this, "readActivationRange activationRange ==== $activationRange")
                    activationRange
                }
            }
        } catch (e: Exception) {
            Log.e(this, "readActivationRange error : ${e.stackTraceToString()}")
            throw e
        }
    }

    /**
     * Returns null on no response or failed validation; a payload shorter than two bytes makes
     * copyInto throw, and that exception is rethrown.
     */
    private suspend fun readAntiPassback(lfContext: LfRequestContext): Float? {
        try {
            Log.d(this, "readAntiPassback..........")
            val response = AccessHelperService.getInstance().sendLFHelper(
                "FF4C010000".hexStringToByteArray(),
                lfContext
            )
            Log.d(this, "readAntiPassback response ==== ${response?.response?.toHexString()}")
            return response?.response?.let {
                val data = it.validateAndParseData()
                data?.let {
                    // The first two data bytes go into the upper half of a 4-byte float
                    val antiPassback = ByteArray(4)
                    // Bytes 0 and 1 of the buffer stay zero, and any data bytes after the second
                    // are dropped.
                    it.copyInto(antiPassback, 2, 0, 2)
                    val result = antiPassback.getFloat()
                    Log.d(this, "readAntiPassback antiPassback ==== $result")
                    result
                }
            }
        } catch (e: Exception) {
            Log.e(this, "readAntiPassback error : ${e.stackTraceToString()}")
            throw e
        }
    }

    /**
     * Sends the version query and parses the validated payload with SabreInfoHelper. A missing
     * response or failed validation yields a default SabreInfo rather than null, so
     * readSabreInfoHelper gets an object to pass to updateInfo and the fallbacks.
     */
    private suspend fun readSabreInfo(
        lfContext: LfRequestContext
    ): SabreInfo {
        try {
            Log.d(this, "===first==")
            val response = AccessHelperService.getInstance().sendLFHelper(
                "FF40000000".hexStringToByteArray(),
                lfContext
            )

            Log.d(this, "=====READ VERSION RESPONSE ====${response?.response?.toHexString()}}")
            return response?.response?.let {
                val data = it.validateAndParseData()
                data?.let { SabreInfoHelper.parser(it) }
            } ?: SabreInfo()
        } catch (e: Exception) {
            Log.e(this, "readSabreInfo error : ${e.stackTraceToString()}")
            throw e
        }
    }


    // Reads the sabre information for a sensor and applies it, with fallbacks, then stores the sensor.
    internal suspend fun readSabreInfoHelper(sensor: Sensor, lfContext: LfRequestContext): SabreInfo? {
        // The caller's disconnect flag is saved and cleared so the connection stays open across
        // the chain of reads; the connection is closed once at the end, only when the flag was
        // set. Both flags keep the values set here in lfContext after return.
        return try {
            val isCloseGattAfterCompleted = lfContext.sendDisconnect
            lfContext.sendDisconnect = false

            // read sensor name
            val sensorName = readSabreName(lfContext)
            if (!sensorName.isNullOrEmpty()) {
                sensor.name = sensorName
                Log.d(this, "readSabreInfoHelper sensor name = $sensorName")
            }

            // Only the name read is sent with the init-package setting as it came in; every later
            // read here goes with it off.
            lfContext.sendInitPackage = false
            val sabreInfo = readSabreInfo(lfContext)
            // The fallbacks below run after updateInfo, so any value they read is written onto the
            // sensor after it.
            sensorSvc.updateInfo(sensor, sabreInfo, lfContext.connectedDevice, lfContext.isLeashingService)

            // Errors from the name, info, activation range, anti-passback and tx power reads end
            // in the outer catch; bootloader and MAC failures are only logged.
            tryFallbackActivationRange(sabreInfo, sensor, lfContext)

            tryFallbackAntiPassBack(sabreInfo, sensor, lfContext)

            tryFallbackTxPower(sabreInfo, sensor, lfContext)

            tryFallbackBootloader(sabreInfo, sensor, lfContext)

            // A failed MAC read keeps the earlier bleMacAddress and lets the sequence go on, while
            // a null result does replace it.
            try {
                val macAddress = getMacAddress(lfContext)
                sensor.bleMacAddress = macAddress
            } catch (ex: Exception) {
                Log.e(this, "get mac address got exception = ${ex.stackTraceToString()}")
            }

            // disconnect
            if (isCloseGattAfterCompleted) {
                // Stops whichever service the context came from, leashing or scanning.
                if (lfContext.isLeashingService) {
                    leashingService.stopService(lfContext.connectedDevice)
                } else {
                    scanningService.stopService(lfContext.connectedDevice)
                }
            }

            // insert cache entity list and database
            LocalRepoBase.set(sensor)
            return sabreInfo
        } catch (ex: Exception) {
            // On any failure the connection is stopped whatever the caller's disconnect flag was,
            // and null is returned.
            Log.e(this, "readSabreInfoHelper message = ${ex.stackTraceToString()}")
            if (lfContext.isLeashingService) {
                leashingService.stopService(lfContext.connectedDevice)
            } else {
                scanningService.stopService(lfContext.connectedDevice)
            }

            return null
        }
    }

    /**
     * Holds the tx power sentinel and the command strings used by readSabreName and readTxPower.
     */
    companion object {
        /**
         * The value of SabreInfo.txPower that tryFallbackTxPower treats as "no tx power", which
         * triggers a separate read.
         */
        private const val MIN_TX_POWER_VALUE = Int.MIN_VALUE

        object Commands {
            const val READ_SABRE_NAME = "FF30010000"
            const val READ_TX_POWER = "FF3A010000"
        }
    }

    // Fills in whichever of sensor output (tag 29) and output bitmask (tag 38) is missing from the other
    private fun syncTag29Tag38(config: Configuration) {
        // Presence is captured before any write, so filling one field from the other does not
        // trigger the reverse conversion in the same call. When both are set or both are missing,
        // nothing changes.
        val tag29 = config.sensorOutput != null
        val tag38 = config.sensorOutputBitmask != null
        if (!tag29 || !tag38) {
            if (tag29) {
                val value = config.sensorOutput!!
                // Converts the single output to its bitmask form through Sensor's helper.
                val setSensorOutput = Sensor.getSensorOutputConfigData(listOf(value))
                config.sensorOutputBitmask = setSensorOutput
            }
            if (tag38) {
                val bitmask = config.sensorOutputBitmask!!
                val sensorOutput = Sensor.bitmaskToCardOutput(bitmask)
                config.sensorOutput = sensorOutput
            }
        }
    }

    /**
     * Returns null when there is no response or toName finds no name. toName is asked to check the
     * response code itself, so validateAndParseData is not used here; errors are logged and
     * rethrown.
     */
    @Throws
    private suspend fun readSabreName(lfContext: LfRequestContext): String? {
        return try {
            Log.d(this, "readSabreName..........")
            val response = AccessHelperService.getInstance().sendLFHelper(
                Commands.READ_SABRE_NAME.hexStringToByteArray(),
                lfContext
            )
            Log.d(this, "readSabreName response ==== ${response?.response?.toHexString()}")
            var name: String? = null
            response?.response?.let {
                Log.d(this, "readSabreName parse response to name")
                name = SabreInfoHelper.toName(data = it, checkResponseCode = true)
                Log.d(this, "readSabreName name ==== $name")
            }
            name
        } catch (e: Exception) {
            Log.e(this, "readSabreName error : ${e.stackTraceToString()}")
            throw e
        }
    }

    /**
     * Inline and IoT sensors take the output as a one-item list, and HID R modules take it as a
     * single value; any other sensor is left unchanged.
     */
    private fun setOutput(sensor: Sensor, output: Configuration.CardOutput) {
        when {
            sensor.isInline() || sensor.isIotSensor() -> {
                sensor.inLineIotModuleOutput = listOf(output)
            }

            sensor.isHidRModule() -> {
                sensor.hidRModuleOutput = output
            }
        }
    }

    /**
     * A zero activation range in the sabre info triggers a separate read. A null read is logged as
     * unsupported and leaves activationDistance as it was, while an exception propagates to
     * readSabreInfoHelper.
     */
    private suspend fun tryFallbackActivationRange(
        info: SabreInfo,
        sensor: Sensor,
        lfContext: LfRequestContext
    ) {
        if (info.activationRange.toInt() == 0) {
            val distance = readActivationRange(lfContext = lfContext)
            distance?.also {
                sensor.activationDistance = it
                Log.d(this, "readSabreInfoHelper sensor activationDistance = ${sensor.activationDistance}")
            } ?: run { Log.i(this, "Reader doesn't support activation range") }
        }
    }

    private suspend fun tryFallbackAntiPassBack(
        info: SabreInfo,
        sensor: Sensor,
        lfContext: LfRequestContext
    ) {
        // -1 means the sabre info carried no anti-passback value
        if (info.antiPassback == -1.0f) {
            val antiPassBack = readAntiPassback(lfContext = lfContext)
            // Only a positive value replaces the sensor's anti-passback; zero, negative and null
            // leave it.
            if (antiPassBack != null && antiPassBack > 0.0f) {
                sensor.antiPassBack = antiPassBack.toDouble()
                Log.d(this, "readSabreInfoHelper sensor antiPassBack = ${sensor.antiPassBack}")
            }
        }
    }

    /**
     * Bootloader versions are read only for chip types whose enum name starts with NRF. A failure
     * is logged and does not stop the caller, and a null revision leaves both versions as they
     * were.
     */
    private suspend fun tryFallbackBootloader(
        info: SabreInfo,
        sensor: Sensor,
        lfContext: LfRequestContext
    ) {
        if (info.chipType.name.startsWith("NRF")) {
            try {
                getBootloaderInfo(lfContext = lfContext)?.apply {
                    sensor.bleBootLoaderVersion = bLEBootVersion
                    sensor.secondChipBootLoaderVersion = chipBootVersion
                }
            } catch (e: Exception) {
                Log.e(this, "get boot loader info got exception = " + e.stackTraceToString())
            }
        }
    }

    private suspend fun tryFallbackTxPower(
        info: SabreInfo,
        sensor: Sensor,
        lfContext: LfRequestContext
    ) {
        // Tx power is read separately only when the sabre info holds the sentinel; a null read
        // leaves sensor.txPower as it was.
        if (info.txPower == MIN_TX_POWER_VALUE) {
            readTxPower(lfContext = lfContext)?.let {
                sensor.txPower = it
                Log.d(this, "readSabreInfoHelper sensor txPower = ${sensor.txPower}")
            }
        }
    }

    /**
     * Returns null on no response or failed validation; errors are logged and rethrown.
     */
    private suspend fun readTxPower(lfContext: LfRequestContext): Int? {
        return try {
            Log.d(this, "readTxPower..........")
            val response = AccessHelperService.getInstance().sendLFHelper(
                Commands.READ_TX_POWER.hexStringToByteArray(),
                lfContext
            )
            Log.d(this, "readTxPower response ==== ${response?.response?.toHexString()}")
            var txPower: Int? = null
            response?.response?.let {
                val responseData = it.validateAndParseData()
                // At most the first four payload bytes are copied. After toInt, only its lowest
                // byte is kept and then sign-extended, so the result lies between -128 and 127.
                responseData?.let { data ->
                    // The power is a signed byte: F0 reads as -16.
                    txPower = data.copyInto(ByteArray(4), 0, 0, if (data.size > 4) 4 else data.size).toInt().toByte().toInt()
                    Log.d(this, "readTxPower txPower ==== $txPower")
                }
            }
            txPower
        } catch (e: Exception) {
            Log.e(this, "readTxPower error : ${e.stackTraceToString()}")
            throw e
        }
    }

    // Returns the stripped value when the data passes the check, otherwise null.
    private fun ByteArray.validateAndParseData(): ByteArray? {
        // checkAndStripValue reports whether the check passed and hands the stripped bytes to the
        // callback, and value is captured from that callback.
        var value: ByteArray? = null
        return if (with(ByteArrayExt) { this@validateAndParseData.checkAndStripValue { inner ->
                value = inner
            } }) value else null
    }

    /**
     * Access the specified sensor with LF protocol.
     *
     * @param credential the credential to authenticate with the sensor.
     * @param sensor the sensor to authenticate to.
     * @param isMainSensor true if the [sensor] is main sensor.
     * @param lfContext the request context, adapters and information.
     *
     * @return the result of authentication process with the [sensor].
     * null if the sensor is busy or no result was produced.
     */
    suspend fun access(
        credential: Credential,
        sensor: Sensor,
        isMainSensor: Boolean,
        lfContext: LfRequestContext
    ): AuthenticationResult? {
        // runCatching turns any exception from the LF access into an Unhandled result carrying the
        // exception message, marked as not busy, so callers get a result instead of an exception.
        // The access control here is keyed by the connected device.
        Log.d(this, "access open door for sensor.uuid = ${sensor.identifier}")
        val accessResult = runCatching {
            SensorAccessControl.access(lfContext.connectedDevice) {
                accessLfHelper(credential, sensor, isMainSensor, lfContext)
            }
        }.let {
            val exception = it.exceptionOrNull()
            var accessResult = it.getOrNull()
            if (exception != null) {
                Log.d(
                    this,
                    "access open door for sensor.uuid = ${lfContext.connectedDevice} has exception " +
                            "${exception.message}"
                )
                val result = AuthenticationResult(
                    sensor, credential, lfContext.connectedDevice,
                    OpenDoorResult(OpenResult.Unhandled, sensor.name)
                )
                result.errorMessage = exception.message
                accessResult = AccessResult()
                accessResult.busy = false
                accessResult.result = result
            }
            accessResult
        }
        // A null from SensorAccessControl.access is passed on as null.
        if (accessResult == null) return null

        Log.d(
            this,
            "access open door for sensor.uuid = ${lfContext.connectedDevice} " +
                    "completed, is busy = ${accessResult.busy}"
        )
        // A busy device yields null; otherwise the result is cast, and anything that is not an
        // AuthenticationResult also yields null.
        return if (accessResult.busy != true) {
            accessResult.result as? AuthenticationResult
        } else {
            null
        }
    }

    /**
     * Access the specified sensor with HF protocol.
     *
     * @param credential the credential to authenticate with the sensor.
     * @param sensor the sensor to authenticate to.
     * @param lfContext the request context, adapters and information.
     * @param onSendAccessReport the callback to send an access report.
     * @param appletContext the applet context; its token is tracked while the access runs.
     *
     * @return the result of authentication process with the [sensor].
     * null if the process fails with an exception or the sensor is busy.
     */
    suspend fun accessHf(
        credential: Credential,
        sensor: Sensor,
        onSendAccessReport: ((AccessReportInfo) -> Unit)?,
        appletContext: AppletContext,
        lfContext: LfRequestContext
    ): AuthenticationResult? {
        // The applet token is registered under the credential id while the access runs, so
        // disConnectSensor can cancel it and isSensorConnected reports it. The finally block
        // removes it and reapplies the BLE state whether the access succeeded, failed or was busy,
        // and any exception is logged and becomes null.
        Log.d(this, "access Hf for sensor.uuid = ${sensor.identifier}")
        val accessResult = try {
            connectedSensorsMap[credential.id] =
                appletContext.token
            // Unlike access, this call is keyed by sensor.identifier.
            SensorAccessControl.access(sensor.identifier) {
                accessHfHelper(credential, sensor, onSendAccessReport, appletContext, lfContext)
            }
        } catch (e: Exception) {
            Log.d(this, "accessHf ${e.stackTraceToString()}")
            null
        } finally {
            AppBleState.instance.applyState(LeashingUtils.isBleOn())
            connectedSensorsMap.remove(credential.id)
        }

        Log.d(
            this,
            "access Hf for sensor.uuid = ${sensor.identifier} " +
                    "completed, is busy = ${accessResult?.busy}"
        )
        return if (accessResult?.busy != true) {
            accessResult?.result as? AuthenticationResult
        } else {
            null
        }
    }
    //</editor-fold>

    fun assignConfig(sensor: Sensor, config: Configuration) {
        // Sync between TAG29 and TAG38
        syncTag29Tag38(config)

        // A missing devConf becomes four zero bytes, and a missing OSDP config becomes an empty
        // OSDPConf.
        sensor.devConfigurationBytes = config.devConf ?: byteArrayOf(0, 0, 0, 0)
        sensor.useExternalAntenna = config.enableExternalMainBleAntenna
        sensor.osdpConf = config.osdp ?: OSDPConf()
        sensor.transformationAlgorithms =
            config.bitTransformation?.transformationAlgorithm?.filterNotNull()
        // Bit transform is enabled only when at least one non-null algorithm is present.
        sensor.enableBitTransform =
            sensor.transformationAlgorithms?.isNotEmpty() ?: false
        sensor.useBeaconWakeup = config.wakeUpBeaconEnabled
        sensor.globalTransportKeyEnv = config.environmentId

        // hidRModuleOutput takes any serializable output; Wiegand and F2F outputs are also routed
        // through setOutput by sensor kind.
        if (config.shouldSerializeSensorOutput()) {
            val sensorOutput = config.sensorOutput
            if (sensorOutput != null) {
                sensor.hidRModuleOutput = sensorOutput
                if (sensorOutput == Configuration.CardOutput.WIEGAND) {
                    config.wiegandConf?.let {
                        if (it.shouldSerializeWiegandOutput()) {
                            // A null Wiegand output in the config keeps the sensor's current one.
                            sensor.wiegandOutput = it.wiegandOutput ?: sensor.wiegandOutput
                        }
                    }
                    setOutput(sensor, Configuration.CardOutput.WIEGAND)
                }
                if (sensorOutput == Configuration.CardOutput.F2F) {
                    // Only an explicit true turns CASI output on; a missing F2F config turns it
                    // off.
                    sensor.isCasiOutput = config.f2fConf?.casi10DigitsOutput == true
                    setOutput(sensor, Configuration.CardOutput.F2F)
                }
            }
        }


        // Runs after the sensor-output block, so on this path the bitmask-derived output replaces
        // any inLineIotModuleOutput that setOutput set above.
        if (config.shouldSerializeSensorOutputBitmask()) {
            config.sensorOutputBitmask?.let {
                sensor.inLineIotModuleOutput =
                    listOf(Sensor.bitmaskToCardOutput(it))
            }
        }

        // Defaults are filled in before the config is stored, so oneConfigData carries the
        // present-sensor defaults.
        config.presentSensorConfig = checkAndGetPresentConfigDefaultVal(config.presentSensorConfig)

        sensor.oneConfigData = config

    }

    /**
     * The device id and Wi-Fi MAC are stored as hex strings, or as null when the factory config
     * lacks them.
     */
    fun assignFactoryConfig(sensor: Sensor, factoryConfig: FactoryConfig) {
        sensor.factoryConfig = factoryConfig
        sensor.deviceId = factoryConfig.deviceId?.toHexString()
        sensor.wifiMacAddress = factoryConfig.wifiMacAddress?.toHexString()
    }

    /**
     * Both versions are formatted by VersionHelper from the reader's version message.
     */
    fun assignHidVersion(sensor: Sensor, version: HidReaderVersion) {
        sensor.hidRouterVersion = with(VersionHelper) { version.getHidSensorVersion() }
        sensor.hidSamVersion = with(VersionHelper) { version.getSamVersion() }
    }

    /**
     * Builds the operation info from the master, Wi-Fi and per-peripheral temperatures and the
     * min, max and current voltage. A peripheral with no id gets -1, and any missing reading stays
     * null.
     */
    fun assignTemperature(sensor: Sensor, it: SensorTemperature) {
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

    internal fun assignWifiInfo(sensor: Sensor, wifiInfo: WifiInfo) {
        // The raw info is always stored. An empty SSID returns before the derived Wi-Fi fields are
        // set, leaving their earlier values, so enableWifiConfig is not set back to false here.
        sensor.wifiInfo = wifiInfo
        if (wifiInfo.SSID.isEmpty()) {
            return
        }

        sensor.enableWifiConfig = true
        sensor.wifiName = wifiInfo.SSID
        sensor.wifiType = WifiType.convertFrom(wifiInfo.mode)
        // Any antenna type other than EXTERNAL sets this to false.
        sensor.useWifiExternalAntenna = wifiInfo.antenna == WifiAntennaType.EXTERNAL
    }

     suspend fun clearCache() {
        openDoorRequestHelper.clearCache()
    }

     fun disConnectSensor(credential: Credential) : Boolean {
         // Returns true only when a token exists and was not already cancelled. The token is
         // cancelled either way, and its map entry stays until accessHf's finally block removes
         // it.
         val cancellationToken = connectedSensorsMap[credential.id]
         val isConnected = cancellationToken?.isCancelled == false

         cancellationToken?.cancel()

         return isConnected
    }

     suspend fun disconnectHf() {
        // Cancels only the most recent HF applet token; tokens it replaced in this field are not
        // reached.
        appletContextCancellationToken?.cancel()
    }


    /**
     * Generates a [Sensor] object based on the provided serial string.
     *
     * @param serial A string representation of the sensor's serial number.
     * @return The stored [Sensor] for the serial, a new [Sensor] created from the parsed serial,
     * or `null` if the serial is empty.
     */
    suspend fun generate(serial: String): Sensor? {
        // Only the card system id and the sensor id from the parsed serial are used.
        if (serial.isEmpty())
            return null

        val (_, cardSystemID, sensorID) = SerialParser.parse(serial)

        // LinkedHashSet to remove duplicate values; ensures uniqueness.
        val accessibleCardSystemIDs = credentialSystemLocalRepo.getAccessibleCardSystemIDs(cardSystemID.toString())?.toMutableSet() ?: LinkedHashSet()

        // The stored sensor is looked up by the sensor id as a string, the same key given to new
        // sensors below.
        LocalRepoBase.get<Sensor>(sensorID.toString())?.let {
            // A stored sensor is reused when its card system ID matches the one in its serial;
            // any other is rebuilt from the serial below.
            if (it.cardSystemID == it.cardSystemIdFromSerial) {
                it.accessibleCardSystemIDs = accessibleCardSystemIDs
                return it
            }
        }

        // Create and save a new sensor if no usable one was found.
        val sensor = Sensor()
        sensor.id = sensorID.toString()
        // The BLE identifier starts empty. The card system id is set both as the serial value and
        // as the current one, so the reuse check above passes on the next call.
        sensor.identifier = ""
        sensor.cardSystemIdFromSerial = cardSystemID
        sensor.sensorIdFromSerial = sensorID
        sensor.cardSystemID = cardSystemID
        sensor.serial = serial
        sensor.accessibleCardSystemIDs = accessibleCardSystemIDs

        // Stored before returning, under the same id as any stored sensor that failed the reuse
        // check.
        LocalRepoBase.set(sensor)

        return sensor
    }

    // Card id goes into the upper 32 bits, sensor id into the lower ones
    fun generateSensorID(cardIdFromSerial: Long, sensorIdFromSerial: Long): Long {
        // For card id 0x1 and sensor id 0x2 the result is 0x0000000100000002. The sensor id is not
        // masked, so any bits it has above 31 are ORed into the card id part; -1 and -1 give -1.
        return (cardIdFromSerial shl 32) or sensorIdFromSerial
    }

    fun generateSensorID(serial: String): Long {
        if (serial.isEmpty()) {
            return generateSensorID(-1L, -1L)
        }
        // Both ids are parsed as hex, and a non-hex value makes toLong throw
        // NumberFormatException.
        val helper = SerialParserHelper(serial)
        return generateSensorID(
            helper.credentialSystemId.toLong(16),
            helper.sensorId.toLong(16)
        )
    }

    fun getTransportKey(aesKey: String, serial: String): String {
        // An all-zero key is used as is
        if (aesKey == "00000000000000000000000000000000") {
            return aesKey
        }
        // The key and the serial are both hex strings; the result is the AES-CMAC of the serial
        // bytes under the key, returned as hex.
        val bs = AESExtend.encryptAesCMAC(aesKey.hexStringToByteArray(), serial.hexStringToByteArray())
        return bs.toHexString()
    }

    fun hasPkiConnected(): Boolean {
        // True when any HF access registered by accessHf still has an uncancelled token.
        return connectedSensorsMap.values.any { it != null && !it.isCancelled }
    }

    fun isConfigured(sabre: Sabre): Boolean {
        // A sabre counts as configured when its manufacture data gives a serial other than sixteen
        // zeros and it is neither a bootloader nor a listed third-party reader.
        return sabre.manufactureData.toSerial() != "0000000000000000" && !isSabreBlOrThirdParty(sabre)
    }

    fun isSabreBl(sensor: Sensor): Boolean {
        return "sabre-bl" == sensor.uuid
    }

    fun isSabreBlOrThirdParty(sabre: Sabre): Boolean {
        // A third-party reader needs both a listed name and an advertisement that exactly matches
        // the fixed UUID written without dashes.
        return "sabre-bl" == sabre.name || (thirdPartySabre.contains(sabre.name) && sabre.advertisement == "3420d81a-af2c-11e5-bf7f-feff819cdc9f".replace("-", ""))
    }

    fun isSensorConnected(credential: Credential): Boolean {
        // False when no HF access is registered for the credential or its token was cancelled.
        val cancellationToken: CancellationToken = connectedSensorsMap[credential.id] ?: return false
        return !cancellationToken.isCancelled
    }

    /**
     * Reads sabre info using SensorAccessControl to protect communication
     *
     * @param tag         the object that requests the sabre info
     * @param sensor      the sensor object
     * @param lfContext   lf request context
     * @return sabre info, or null when the sensor is busy or nothing was read
     */
    internal suspend fun readSabreInfoWithTimeout(
        tag: Any,
        sensor: Sensor,
        lfContext: LfRequestContext
    ): SabreInfo? {
        // readSabreInfoHelper runs under SensorAccessControl keyed by sensor.identifier. A null
        // control result, a busy sensor or a failed read in readSabreInfoHelper all yield null.
        Log.d(
            this,
            "readSabreInfoWithTimeout for bleGuid = ${sensor.identifier} by ${tag::class.simpleName}"
        )

        val result = SensorAccessControl.access(sensor.identifier) {
            readSabreInfoHelper(sensor, lfContext)
        }

        Log.d(
            this,
            "readSabreInfoWithTimeout for bleGuid = ${sensor.identifier} completed, is busy =${result?.busy}"
        )

        return if (result == null || result.busy || result.result == null) null else result.result as SabreInfo
    }

    suspend fun updateDistanceForReader(sensor: Sensor): Double {
        // Uses the average over the last 600 ms; with no readings in that window the stored rssi
        // becomes -200.
        sensor.rssi = averageRssi(sensor, 600, 600).toInt()

        var distance = RangeAdjustHelper().getDistanceInCm(sensor, deviceAdapter.getCacheDeviceInfo())
        // A non-positive distance from RangeAdjustHelper falls back to the RSSI formula, using the
        // proximity-adjusted RSSI and the sensor's tx power; the adjusted value is not written
        // back to sensor.rssi.
        if (distance <= 0) {
            var rssi: Int = sensor.rssi
            rssi = changeRssi(rssi)
            distance = Utility.calcDistance(rssi, sensor.txPower)
        }

        sensor.distance = distance

        return distance
    }
}
