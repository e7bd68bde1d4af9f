/*
 * Holds the state of one reader device: tracking-event fields, ids, MAC addresses, Wi-Fi and
 * certificate data, and the protobuf configurations that are read from or sent to it. Several
 * setters (leashingEnable, txPower, activationDistance, selfEnrollment, the leashing v3 values)
 * also write into oneConfigData, so the local value and the pending Configuration stay in step,
 * but only while oneConfigData is non-null. The card system id and sensor id can be derived
 * lazily: when unset, their getters parse hex fields out of serial on read. The display name
 * resolves from friendlyName first, then a cached name built from serial and the advertised name.
 * Identifier checks run each string through SensorExt.parseIdentify and compare the results
 * against identifier, helperIdentifier and masterIdentifier.
 */
package com.beldeto.swdk.domain.entities.sensor

import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.WifiInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.KeypadFormat
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.WifiBootloaderStatus
import com.beldeto.swdk.auth.v2.entities.enums.StmChipType
import com.beldeto.swdk.auth.v2.entities.extensions.UiResponseExt
import com.beldeto.swdk.auth.v2.entities.protobuf.BitTransformation
import com.beldeto.swdk.auth.v2.entities.protobuf.ConfigSupportTags
import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.auth.v2.entities.protobuf.FactoryConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareInfo
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareVersion
import com.beldeto.swdk.auth.v2.entities.protobuf.HelperLeashingConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.OSDPConf
import com.beldeto.swdk.auth.v2.entities.protobuf.OpenDoorResponse
import com.beldeto.swdk.auth.v2.entities.protobuf.ResponseUIType
import com.beldeto.swdk.auth.v2.entities.protobuf.SamDetail
import com.beldeto.swdk.auth.v2.entities.protobuf.SensorVersion
import com.beldeto.swdk.auth.v2.entities.protobuf.WiegandConf
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiAppConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiBand
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiSetting
import com.beldeto.swdk.auth.v2.entities.sensor.RssiInfo
import com.beldeto.swdk.auth.v2.entities.sensor.Version
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.event.wallet.enum_.StatsLogType
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigLed
import com.beldeto.swdk.domain.entities.sensor.enums.OsdpInstallMode
import com.beldeto.swdk.domain.entities.sensor.enums.ReaderType
import com.beldeto.swdk.domain.entities.sensor.enums.SensorStatus
import com.beldeto.swdk.domain.entities.sensor.enums.SensorType
import com.beldeto.swdk.domain.entities.sensor.enums.WifiType
import java.util.Locale

open class Sensor : BaseEntity() {
    // region variables
    var
        /**
         * These five tracking fields are the ones copyTrackingEvent transfers from another
         * instance.
         */
        eventTag = ""
    var
        eventTagId = 0L
    var
        statsLogType = StatsLogType.Stats
    var
        eventStatsId = 0L
    var
        eventNumberOfFailedAttempts = 0

    var uuid = ""

    val
        activationDistanceScale = 1

    var
        phoneAuthenticationTimestamp = -1L

    // Falls back to the card system id encoded in the serial
    var
        cardSystemID = -1L
        get() = if (field == -1L && serial.isNotEmpty() && serial.length > 8) {
            cardSystemIdFromSerial
        } else field

    var
        identitySystemID = -1L

    var
        sensorID = -1L

    var
        lastConfigTime = -1L

    var
        oldConfigTime = -1L

    var
        hardwareType = -1

    var
        allowRequestAccess = false
        set(value) {
            field = value
        }

    var
        allowEmergencyKeypadAccess = false
        set(value) {
            field = value
        }

    var
        serial = ""

    var
        domain : String? = null

    var
        authenToken : String? = null

    var
        hidSamVersion : String? = null

    var
        deviceSerialNumber : String? = null

    var
        hidRouterVersion : String? = null

    var
        deviceId : String? = null
        get() = field?.uppercase(Locale.ROOT)

    var
        extenderReaderData : String? = null

    var
        wifiMacAddress : String? = null
        get() = field?.uppercase(Locale.ROOT)

    var
        devConfigurationBytes : ByteArray? = null

    var
        antennaMacAddress : String? = null
        get() = field?.uppercase(Locale.ROOT)

    var
        bleMacAddress : String? = null
        get() = field?.uppercase(Locale.ROOT)

    var
        allocatedWifiMacAddress : String? = null

    var
        stmChipType = StmChipType.UNKNOWN

    var
        wifiType = WifiType.Unset

    // ONE config
    var
        /**
         * Starts as an empty Configuration so the write-through setters have a target; if it is
         * set to null, those writes are silently skipped by the safe calls.
         */
        oneConfigData : Configuration? = Configuration()
    var
        oneConfigDataForConfiguring: Configuration? = null
    var
        wifiOneConfigData : WifiAppConfig? = WifiAppConfig()
    var
        wifiOneConfigDataForConfiguring : WifiAppConfig? = null
    var
        osdpConf : OSDPConf? = null

    var
        customOSDP : String? = null

    var
        useExternalAntenna : Boolean? = null

    var
        responseMode: Int = ResponseUIType.ALL.valueEnum

    var
        helperResponseMode: Int = ResponseUIType.NONE.valueEnum

    var
        useBeaconWakeup : Boolean? = null

    var
        osdpInstallMode : OsdpInstallMode? = null

    var
        isConfigSecondMedia = false

    var
        blePushToOpen : Boolean? = null

    var
        bLESelfEnrollment = false

    var
        hidRModuleOutput: Configuration.CardOutput = Configuration.CardOutput.WIEGAND
        set(value){
            // OUTPUT_UNKNOWN is never stored; for example bitmaskToCardOutput(0u) returns
            // OUTPUT_UNKNOWN, and assigning that result here stores WIEGAND.
            field = if(value == Configuration.CardOutput.OUTPUT_UNKNOWN){
                Configuration.CardOutput.WIEGAND
            }else{
                value
            }
        }

    var hasWifiConfigChanged = false

    var
        sensorConfTemplateKey : Long? = null

    /**
     * Activation distance level: Far (2), Mid (1), Near (0)
     */
    var
        tapInOutDistance = -1

    var
        enableSecondMediaMutualAuthen: Boolean? = null

    var
        peripheralId = -1

    var
        useWifiExternalAntenna = false
    var
        virtualWalletCredentials: String? = null

    var
        virtualWalletEncryptionKey : String? = null

    var
        enableAuthenWithUniversal = false

    var
        isConfiguringUniversal = false

    var
        isConfigOverDesfire = false
    var
        isSWDKConfigured = false

    var
        leashingEnable = true
        set(value) {
            field = value
            // The initial true is not mirrored because initializers bypass the setter; only
            // explicit assignments reach enableLeashing, as 1 or 0.
            oneConfigData?.enableLeashing = if (value) 1 else 0
        }

    var
        secondChipVersion: String? = null

    var
        secondChipBootLoaderVersion: String? = null

    var
        wiegandOutput : WiegandConf.WiegandOutput = WiegandConf.WiegandOutput.ReaderWiegandLines

    var
        inLineIotModuleOutput: List<Configuration.CardOutput>? = null

    var
        isCasiOutput = false

    var
        pinMaxDaysStore: Int? = null

    var
        pollingInterval: Int? = null

    var
        pollingApi: String? = null

    var
        rssi = 0

    var
        recentBleRssi: MutableList<RssiInfo> = ArrayList()

    var
        recentBeaconRssi: MutableList<RssiInfo> = ArrayList()

    var
        serverHost: String? = null

    var
        jitterFilterRange: UInt = 60u

    var
        jitterFilterSample: Int = 1

    var
        wifiRootCert: ByteArray? = null

    var
        wifiClientCert: ByteArray? = null

    var
        wifiClientKey: ByteArray? = null

    var
        clientCertString: String? = null

    var
        bleBootLoaderVersion: String? = null

    var
        isStandAloneRebootCommand = false

    var
        secondMediaHost: String? = null

    var
        secondMediaCert: String? = null

    var
        secondMediaToken: String? = null

    var
        desfireSession: String? = null

    var
        batteryLevelWarning = true

    var
        transformationAlgorithms: List<BitTransformation.TransformationAlgorithm>? = null

    var
        enableBitTransform: Boolean = false

    var
        rootCertString : String? = null

    var
        wifiPreferBand : WifiBand? = null

    var
        isAlreadyFetchSerial: Boolean = false

    var
        wifiName: String? = null

    var
        wifiPassword: String? = null

    var
        samDetail: SamDetail? = null

    var
        connectedLEDState: ConfigLed? = null

    var
        powerLEDState: ConfigLed? = null

    var
        enterpriseWifiMode: WifiSetting.Wpa2EnterpriseMode? = null

    var
        enterpriseWifiUserName: String? = null

    var
        enterpriseWifiPassword: String? = null

    var
        cLICommand: String? = null

    var
        secondaryContactID: Long? = null

    var
        primaryContactID: Long? = null

    var
        isEnableLED : Boolean = false

    var
        isUpdateLED: Boolean = false

    var
        ecoBadgeSerialNumber: String? = null

    var
        wifiBootloaderState: WifiBootloaderStatus? = null

    var
        description: String? = null

    var
        enableWifiConfig: Boolean? = null

    var
        logoUsed = false

    internal var
        sabreInfo: SabreInfo? = null

    internal var
        wifiInfo: WifiInfo? = null

    var
        sensorProfileID = 0L

    var
        wifiProfileID = 0L

    var
        type: ReaderType = ReaderType.GlassDoor

    var
        sensorType: SensorType = SensorType.Door

    var
        txPower: Int? = null
        set(value) {
            field = value
            // The nullable value is copied as is, so assigning null also clears txPower in the
            // configuration.
            oneConfigData?.txPower = value
        }
    // endregion

    // region getters and setters
    fun isUserManagedAntiPassBack(): Boolean {
        // The sentinel is 0xFF00, that is 65280.0, which the antiPassBack setter also uses for
        // rejected values.
        return antiPassBack == USER_MANAGE_ANTI_PASS_BACK
    }

    val
        location: String
        get() = buildLocationStr(locationLatitude, locationLongitude)

    val
        pushToOpen: Boolean
        get() = (blePushToOpen ?: true) &&
            (!SensorExt.run { this@Sensor.isNewSensor() } || !SensorExt.run { this@Sensor.isIotUsbSensorG4() })

    var
        selfEnrollment: Boolean
        get() = if (oneConfigData != null && SensorExt.run { this@Sensor.hasSelfEnrollValue() }) {
            oneConfigData?.selfEnrollment ?: false
        } else bLESelfEnrollment
        set(value) {
            bLESelfEnrollment = value
            oneConfigData?.selfEnrollment = value
        }

    // null when the sensor does not support leashing v3
    var
        leashingV3Enabled: Boolean?
        get() = SensorExt.run { this@Sensor.isSupportLeashingV3() }.takeIf { it }?.let {
            oneConfigData?.enableLeashingV3 == true
        }
        set(value) {
            oneConfigData?.enableLeashingV3 = value
        }

    var
        leashingV3ContinueAuthEnabled: Boolean?
        get() = SensorExt.run { this@Sensor.isSupportLeashingV3ContinuedAuthentication() }.takeIf { it }?.let {
            oneConfigData?.leashingV3ContinuedAuthentication == true
        }
        set(value) {
            oneConfigData?.leashingV3ContinuedAuthentication = value
        }

    // 900 when unsupported or not configured
    var
        leashingV3HelperRange: Int
        get() {
            if (!SensorExt.run { this@Sensor.isSupportLeashingV3HelperRange() }) return 900
            return oneConfigData?.helperLeashingConfig?.maxActivationRange?.toInt() ?: 900
        }
        set(value) {
            // The helper config is created on first write so the range is not dropped; with no
            // oneConfigData nothing is stored and the getter keeps returning 900.
            if (oneConfigData?.helperLeashingConfig == null) {
                oneConfigData?.helperLeashingConfig = HelperLeashingConfig()
            }
            oneConfigData?.helperLeashingConfig?.maxActivationRange = value.toUInt()
        }
    // endregion

    // region slbre entries

    var
        cardSystemIdFromSerial: Long = -1L
        get() {
            // Any value below 1 triggers a parse on each read, so a sensor whose serial has no
            // usable id reparses every time.
            return if (field < 1L) {
                parseIdsFromSerial()
                field
            } else
                field
        }

    var
        sensorIdFromSerial: Long = -1L
        get() {
            return if (field < 1) {
                parseIdsFromSerial()
                field
            } else
                field
        }

    var readNameTime : Long = -1L

    /**
     * In the character class " -/" is a range from space to slash, so letters, digits and ASCII
     * 0x20 to 0x2F survive; "Door#1_A" becomes "Door#1A".
     */
    private fun normalizeSensorName(name: String) = name.replace(
        "[^a-zA-Z0-9 -/]".toRegex(), ""
    )

    private var
        iFullAdvertiseName = ""

    var
        fullAdvertiseName: String
        get() = if (iFullAdvertiseName.isEmpty()) UNKNOW_DEVICE_NAME else iFullAdvertiseName
        set(value) {
            iFullAdvertiseName = value
        }

    var
        friendlyName : String? = ""
    var
        advertisement = ""

    var
        allowSelfUpdate = true

    var
        otpPin : String? = null

    var
        telnetExpireTime: Long? = null

    var
        telnetPassword: String? = null

    var
        isTelnetEnabled = false

    var
        activationDistance : Long = 30L
        set(value) {
            // Zero is ignored, keeping the previous distance; any other value is also written to
            // the configuration's activationRange.
            if(value != 0L){
                field = value
                oneConfigData?.activationRange = value.toUInt()
            }
        }

    private var
        iName: String? = null

    val
        sensorName: String?
        get() = iName

    var
        name : String
        get() {
            return if (friendlyName.isNullOrEmpty()) {
                if (iName.isNullOrEmpty()) {
                    iName = simplySensorName(serial, fullAdvertiseName)
                }
                iName!!
            } else {
                friendlyName!!
            }
        }
        set(value) {
            // Assigned names get the same character filter as derived names.
            iName = normalizeSensorName(value)
        }

    val
        /**
         * Case-sensitive match against the resolved name, so a friendlyName of "sabre-bl" also
         * counts.
         */
        isSabreBl: Boolean
        get() = SABRE_BL_NAME == name

    var
        identifier : String? = null

    var
        accessibleCardSystemIDs: MutableSet<Long> = mutableSetOf()

    var
        masterIdentifier: String? = null

    var
        helperIdentifier: String? = null

    private var
        iAntiPassback = USER_MANAGE_ANTI_PASS_BACK

    var
        antiPassBack: Double
        get() = iAntiPassback
        set(value) {
            // Only multiples of 0.5 are kept; 1.5 is stored, 1.2 becomes the user-managed
            // sentinel.
            iAntiPassback = if (value % ANTI_PASS_BACK_STEP == 0.0) {
                value
            } else {
                USER_MANAGE_ANTI_PASS_BACK
            }
        }

    var
        configWifiPassword = false

    var
        distance = 0.0

    val currentDistance: Double
        get() = distance * 100 / activationDistanceScale

    var
        firmwareInfo : FirmwareInfo? = null

    var
        wifiFirmware : FirmwareVersion? = null

    var
        wifiVersion : String? = null

    var
        senorStatus: SensorStatus = SensorStatus.Normal

    var
        wifiProfiles: List<WifiProfile>? = null

    var
        mifareSectorsToRead = -1

    var
        keypadFormatType = KeypadFormat.NONE.value

    var
        authenticationResponse : OpenDoorResponse? = null

    var
        version : Version? = null

    var
        operation: SensorOperationInfo? = null

    var
        configProcessUuid: String? = null

    var
        sensorVersion: SensorVersion? = null

    var
        cannotReadWifi = false

    var
        /**
         * -120 fits in a Byte, so the conversion keeps the value.
         */
        autoDisconnect: Byte = DEFAULT_AUTO_DISCONNECT.toByte()

    var
        batteryLevel: Int? = null

    internal var
        configSupportTags: ConfigSupportTags? = null

    internal var
        wifiConfigSupportTag: ConfigSupportTags? = null

    var
        factoryConfig: FactoryConfig? = null

    var
        leashingConfigs: List<LeashingConfig>? = null

    var
        locationLatitude = 0.0

    var
        locationLongitude = 0.0

    var
        locationAltitude = 0.0

    var
        locationInstalledLatitude = 0.0

    var
        locationInstalledLongtitude = 0.0

    var
        deviceNumber: Long = -1L

    var
        allowSendDeviceNumber = true

    var
        globalTransportKeyEnv: UInt? = null

    var
        sABRId = "123456"

    // endregion

    // region override methods
    // Uses the cardSystemID getter, so the parent id may come from the serial.
    override val parentId: String get() = cardSystemID.toString()

    override fun toString(): String {
        return "Sensor(identifier: $identifier, name: $name, rssi: $rssi, csId: $cardSystemID, isId: $identitySystemID)"
    }

    // endregion

    // region public methods
    fun copyTrackingEvent(src: Sensor) {
        // Only the tracking fields are copied; ids, configuration and connection data stay
        // untouched.
        eventTag = src.eventTag
        eventTagId = src.eventTagId
        statsLogType = src.statsLogType
        eventStatsId = src.eventStatsId
        eventNumberOfFailedAttempts = src.eventNumberOfFailedAttempts
    }

    companion object {
        const val ANTI_PASS_BACK_STEP = 0.5
        const val ANTI_PASS_BACK_STEP_COUNT = 60
        const val TAP_IN_TAP_OUT_NEAR = 0
        const val TAP_IN_TAP_OUT_MID  = 1
        const val TAP_IN_TAP_OUT_FAR  = 2


        const val DEFAULT_MAJOR_MINOR = -1L

        const val USER_MANAGE_ANTI_PASS_BACK = 0xFF00.toDouble()
        /**
         * With a step count of 60 these give 60.0, 300.0 and 600.0, all multiples of
         * ANTI_PASS_BACK_STEP, so the antiPassBack setter accepts them.
         */
        const val ONE_MINUTES_ANTI_PASS_BACK  = 1 * ANTI_PASS_BACK_STEP_COUNT.toDouble()
        const val FIVE_MINUTES_ANTI_PASS_BACK = 5 * ANTI_PASS_BACK_STEP_COUNT.toDouble()
        const val TEN_MINUTES_ANTI_PASS_BACK = 10 * ANTI_PASS_BACK_STEP_COUNT.toDouble()

        const val DEFAULT_AUTO_DISCONNECT = -120
        const val UNKNOW_DEVICE_NAME      = "N/A"
        const val DEFAULT_SERIAL          = "0000000000000000"
        const val TOUCH_DISTANCE = 10000L
        const val MAXIMUM_DISTANCE = 30000L
        const val WIFI_BUILD_NUMBER_SUPPORT_SSID_FACTORY_CONFIG = 6
        const val DEFAULT_TX_POWER = -68

        val PREFIX_NAME_SENSOR = arrayOf("SABRE-", "SLBRE-", "SABRE ", "SLBRE ")
        const val SABRE_BL_NAME = "sabre-bl"
        /**
         * A known prefix is stripped only when the serial is not DEFAULT_SERIAL and the name is
         * non-empty; the first matching prefix wins, so "SABRE-Lobby 2" becomes "Lobby 2", then
         * the same character filter as normalizeSensorName applies.
         */
        private fun simplySensorName(serial: String, name: String): String {
            var formattedName = name
            if (DEFAULT_SERIAL != serial && name.isNotEmpty()) {
                for (prefix in PREFIX_NAME_SENSOR) {
                    if (name.startsWith(prefix)) {
                        formattedName = name.substring(prefix.length)
                        break
                    }
                }
            }

            return if (formattedName.isNotEmpty())
                formattedName.replace("[^a-zA-Z0-9 -/]".toRegex(), "")
            else
                formattedName
        }

        fun buildLocationStr(latitude: Double, longitude: Double): String {
            return (if (latitude != 0.0 && longitude != 0.0) "$latitude,$longitude" else "0,0") + ",0z"
        }

        fun buildLocationStr(latitude: String?, longitude: String?): String {
            return buildLocationStr(if (!latitude.isNullOrEmpty()) latitude.toDouble() else 0.0, if (!longitude.isNullOrEmpty()) longitude.toDouble() else 0.0)
        }

        fun parseLocationStr(location: String): Pair<Double, Double>? {
            var ret: Pair<Double, Double>? = null
            if (location.isNotEmpty()) {
                // "@" is removed and the first two comma fields are parsed, so "@10.5,106.7,0z"
                // gives (10.5, 106.7) and the ",0z" suffix from buildLocationStr is ignored; a
                // single field gives null, and a non-numeric field throws.
                val strs = location.replace("@", "").split(",")
                if (strs.size > 1) ret = Pair(strs[0].toDouble(), strs[1].toDouble())
            }
            return ret
        }

        fun checkResponseMode(mode: Set<ResponseUIType>, responseType: ResponseUIType): Boolean {
            return mode.contains(responseType)
        }

        fun bitmaskToCardOutput(mask: UInt): Configuration.CardOutput {
            var value = Configuration.CardOutput.OUTPUT_UNKNOWN
            for (e in Configuration.CardOutput.entries) {
                // The bit index is valueEnum, and every entry is checked in declaration order, so
                // when several bits are set the entry declared last wins; no matching bit leaves
                // OUTPUT_UNKNOWN.
                if ((mask and (1u shl e.valueEnum)) != 0u) value = e
            }
            return value
        }

        fun getSensorOutputConfigData(cardOutputs: List<Configuration.CardOutput>): UInt {
            var data = 0u
            cardOutputs.forEach {
                // The bit position is the enum ordinal; repeated outputs set the same bit once,
                // and an empty list gives 0u.
                data = data or (1u shl it.ordinal)
            }

            return data
        }
    }

    var
        isReset = false

    open fun isRebootUniversalSensor(): Boolean {
        // Both flags must hold; a universal sensor without the standalone reboot command returns
        // false.
        return isUniversal && isStandAloneRebootCommand
    }

    var
        isUniversal = false

    // Card system id and sensor id are hex fields inside the serial
    private fun parseIdsFromSerial() {
        // Serial layout: characters 4 to 7 and 12 to 15 are hex. For "ABCD00FF12340010" the card
        // system id is 0x00FF = 255 and the sensor id is 0x0010 = 16. Shorter or default serials
        // leave both fields unchanged, and non-hex characters make toLong throw
        // NumberFormatException.
        if (serial.length >= 16 && DEFAULT_SERIAL != serial) {
            val cardSystemIdHexStr = serial.substring(4,8)
            val sensorIdHexStr = serial.substring(12, 16)
            cardSystemIdFromSerial = cardSystemIdHexStr.toLong(16)
            sensorIdFromSerial = sensorIdHexStr.toLong(16)
        }
    }

    fun getResponseUiType(guid: String?): Set<ResponseUIType> {
        // The helper's mode is used only when the guid parses to a non-empty identify equal to the
        // parsed helperIdentifier; a null guid, an empty parse or any other sensor keeps
        // responseMode.
        var respMode = responseMode
        guid?.let {
            val identifyByte = SensorExt.run { it.parseIdentify() }
            if (identifyByte?.isNotEmpty() == true) {
                val identify = helperIdentifier?.let { helper -> SensorExt.run { helper.parseIdentify() } }
                respMode = if (identify == identifyByte)
                    helperResponseMode
                else responseMode
            }
        }

        return with(UiResponseExt) { ResponseUIType.getByValue(respMode) }
    }

    fun isHelperSensor(identify: String): Boolean {
        val sensorIdentify = SensorExt.run { identify.parseIdentify() }
        // True only when the identify matches the helper and matches neither identifier nor
        // masterIdentifier. A null parse result compares equal to a missing identifier, so such a
        // case can land on either branch.
        return if (helperIdentifier?.let { SensorExt.run { it.parseIdentify() } } == sensorIdentify) {
            !(
                identifier?.let { SensorExt.run { it.parseIdentify() } } == sensorIdentify ||
                masterIdentifier?.let { SensorExt.run { it.parseIdentify() } } == sensorIdentify
            )
        } else false
    }

    open fun isConfiguringOverDesfire(): Boolean {
        // Either the explicit flag or a non-empty DESFire session counts as configuring over
        // DESFire.
        return isConfigOverDesfire || desfireSession?.isNotEmpty() == true
    }

    val isSupportSsidFactoryConfig: Boolean
        get() {
            // Build number 6 or higher counts as supported; a missing firmware or build number
            // returns false.
            wifiFirmware?.buildNumber?.let { return it  >= WIFI_BUILD_NUMBER_SUPPORT_SSID_FACTORY_CONFIG.toUInt() }
            return false
        }

    fun isHardwareInfoOutDate(guid: String? = null): Boolean {
        // Info is stale if the name was never read, no version is known, or a configuration was
        // written after the last read; readNameTime 1000 with lastConfigTime 1500 returns true.
        if (readNameTime < 1L || this.version == null || lastConfigTime > readNameTime) {
            return true
        }
        if (guid == null) { return false }
        // A guid that does not parse counts as current; one matching identifier, helper or master
        // also counts as current, and any other guid, including one checked against a null
        // masterIdentifier, is treated as out of date.
        val identifyByte = SensorExt.run { guid.parseIdentify() } ?: return false
        if (identifyByte == identifier?.let { SensorExt.run { it.parseIdentify() } }) return false
        if (identifyByte == helperIdentifier?.let { SensorExt.run { it.parseIdentify() } }) return false
        return identifyByte != masterIdentifier?.let { SensorExt.run { it.parseIdentify() } }
    }

    // endregion
}
