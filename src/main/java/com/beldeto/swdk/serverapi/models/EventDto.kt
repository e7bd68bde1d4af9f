/*
 * Describes one event record exchanged as JSON with the server API, encoded and decoded by the
 * serializer that kotlinx.serialization generates for the class. The outer data class holds flat,
 * all-optional properties, each read from and written to the JSON key given in its @SerialName,
 * and it nests several enums whose serialized names are the exact strings the payload carries.
 * Nested DTO types for feedback, tracking, notes and download info are referenced here and go
 * through their own serializers, so each must itself be serializable for this class to compile. No
 * code here runs logic beyond the generated serializer. Renaming a Kotlin property leaves the JSON
 * unchanged, while editing a @SerialName changes which key is read and written.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so any subset of keys may appear and an empty
 * JSON object decodes to an instance whose fields are all null. For example,
 * {"STATUS":"T","BATTERY_LEVEL":80} yields status = Status.T, batteryLevel = 80 and null for
 * everything else. Whether null fields are written out on encoding depends on the Json instance's
 * settings, not on this class. Keys mix upper snake case with three camelCase names near the end,
 * and each must match the payload exactly, including case.
 */
@Serializable
data class EventDto(
    @SerialName("ACCESS_CONTROL_FEEDBACK")
    val accessControlFeedback: AccessControlFeedbackDto? = null,

    @SerialName("ACCESS_REPORT_KEY")
    val accessReportKey: Long? = null,

    @SerialName("APP_PACKAGE_NAME")
    val appPackageName: String? = null,

    @SerialName("APP_VERSION")
    val appVersion: String? = null,

    @SerialName("BATTERY_LEVEL")
    val batteryLevel: Int? = null,

    @SerialName("BLE_MODE")
    val bleMode: String? = null,

    @SerialName("BUILDING_ACCESS_KEY")
    val buildingAccessKey: Long? = null,

    @SerialName("CARD_OUTPUT_TICK")
    val cardOutputTick: Int? = null,

    @SerialName("CARD_PRESENT_TICK")
    val cardPresentTick: Int? = null,

    @SerialName("CARD_READ_TICK")
    val cardReadTick: Int? = null,

    @SerialName("CARD_UUID")
    val cardUuid: String? = null,

    @SerialName("CDN_FEEDBACK")
    val cdnFeedback: CdnFeedbackInfo? = null,

    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,

    @SerialName("CREDENTIAL_TYPE")
    val credentialType: CredentialType? = null,

    @SerialName("DEVICE_ACCESS")
    val deviceAccess: DeviceAccess? = null,

    @SerialName("DEVICE_KEY")
    val deviceKey: Long? = null,

    @SerialName("DEVICE_TYPE")
    val deviceType: String? = null,

    @SerialName("DOMAIN")
    val domain: String? = null,

    @SerialName("ERROR_DETAIL")
    val errorDetail: String? = null,

    @SerialName("EVENT_KEY")
    val eventKey: Long? = null,

    @SerialName("FILE_DOWNLOAD_INFO")
    val fileDownloadInfo: FileDownloadInfoResponse? = null,

    @SerialName("HARDWARE_TYPE")
    val hardwareType: String? = null,

    @SerialName("IP_ADDRESS")
    val ipAddress: String? = null,

    @SerialName("LED_OFF_COLOR")
    val ledOffColor: LedOffColor? = null,

    @SerialName("LED_OFF_TIME")
    val ledOffTime: Int? = null,

    @SerialName("LED_ON_COLOR")
    val ledOnColor: LedOnColor? = null,

    @SerialName("LED_ON_TIME")
    val ledOnTime: Int? = null,

    @SerialName("LED_TOTAL_TIME")
    val ledTotalTime: Int? = null,

    @SerialName("LIDAR_FEEDBACK")
    val lidarFeedback: LidarFeedbackInfo? = null,

    @SerialName("LOCATION_ALTITUDE")
    val locationAltitude: Double? = null,

    @SerialName("LOCATION_LATITUDE")
    val locationLatitude: String? = null,

    @SerialName("LOCATION_LONGITUDE")
    val locationLongitude: String? = null,

    @SerialName("MODIFIED")
    val modified: Long? = null,

    @SerialName("MODIFIER")
    val modifier: String? = null,

    @SerialName("NOTES")
    val notes: ReportNotesDto? = null,

    @SerialName("OSDP_SECURE_CHANNEL")
    val osdpSecureChannel: OsdpSecureChannel? = null,

    @SerialName("PANEL_TICK")
    val panelTick: Int? = null,

    @SerialName("PIV_FEEDBACK_INFO")
    val pivFeedbackInfo: PIVFeedbackInfo? = null,

    @SerialName("POOL_MANAGEMENT_DATA")
    val poolManagementData: PoolManagementTrackingInfo? = null,

    @SerialName("POWER_AVERAGE_VOLTAGE")
    val powerAverageVoltage: Int? = null,

    @SerialName("POWER_MAX_VOLTAGE")
    val powerMaxVoltage: Int? = null,

    @SerialName("POWER_MIN_VOLTAGE")
    val powerMinVoltage: Int? = null,

    @SerialName("POWER_REPORT_PERIOD_S")
    val powerReportPeriodS: Int? = null,

    @SerialName("POWER_VOLTAGE")
    val powerVoltage: Int? = null,

    @SerialName("PROVISIONING_TRACKING_INFORMATION")
    val provisioningTrackingInformation: ProvisioningTrackingInfo? = null,

    @SerialName("READER_DESCRIPTION")
    val readerDescription: String? = null,

    @SerialName("READER_KEY")
    val readerKey: Long? = null,

    @SerialName("READER_LOCATION_ALTITUDE")
    val readerLocationAltitude: Double? = null,

    @SerialName("READER_LOCATION_LATITUDE")
    val readerLocationLatitude: String? = null,

    @SerialName("READER_LOCATION_LONGITUDE")
    val readerLocationLongitude: String? = null,

    @SerialName("READER_NAME")
    val readerName: String? = null,

    @SerialName("REQUEST")
    val request: String? = null,

    @SerialName("RESPONSE")
    val response: String? = null,

    @SerialName("RFID_INFO_STATUS")
    val rfidInfoStatus: String? = null,

    @SerialName("SENSOR_TYPE")
    val sensorType: SensorType? = null,

    @SerialName("SERIAL_NUMBER")
    val serialNumber: String? = null,

    @SerialName("SESSION_ID")
    val sessionId: String? = null,

    @SerialName("STATUS")
    val status: Status? = null,

    @SerialName("TIMESTAMP")
    val timestamp: Long? = null,

    @SerialName("TRANSACTION_ID")
    val transactionId: Long? = null,

    @SerialName("USER_AVATAR_U_R_L")
    val userAvatarURL: String? = null,

    @SerialName("USER_KEY")
    val userKey: Long? = null,

    @SerialName("VERSION")
    val version: Int? = null,

    @SerialName("WALLET_EVENT_TRACKING_INFORMATION")
    val walletEventTrackingInformation: WalletEventTrackingResponse? = null,

    @SerialName("result")
    val result: String? = null,

    @SerialName("serviceInstanceName")
    val serviceinstancename: String? = null,

    @SerialName("userIndentifier")
    val userindentifier: String? = null
) {
    // Serialized by the @SerialName on each entry, so the JSON string must match one of these
    // names exactly and case-sensitively. Decoding does not map an unlisted string to Unknown on
    // its own; Unknown is produced only when the payload sends "UNKNOWN".
    @Serializable
    enum class CredentialType(val value: String) {
        /**
         * The value property repeats the serial name but serialization does not read it; code that
         * compares or sends value relies on the two staying identical, so edit both together.
         */
        @SerialName("CARD") Card("CARD"),
        @SerialName("CDT_HF") CdtHf("CDT_HF"),
        @SerialName("CDT_HF_CSN") CdtHfCsn("CDT_HF_CSN"),
        @SerialName("CDT_HF_DESFIRE") CdtHfDesfire("CDT_HF_DESFIRE"),
        @SerialName("CDT_HF_DESFIRE_APPLE_ACCESS") CdtHfDesfireAppleAccess("CDT_HF_DESFIRE_APPLE_ACCESS"),
        @SerialName("CDT_HF_DESFIRE_HCE") CdtHfDesfireHce("CDT_HF_DESFIRE_HCE"),
        @SerialName("CDT_HF_ICLASS") CdtHfIclass("CDT_HF_ICLASS"),
        @SerialName("CDT_HF_ISO15693_CSN") CdtHfIso15693Csn("CDT_HF_ISO15693_CSN"),
        @SerialName("CDT_HF_PIV_CCURE") CdtHfPivCcure("CDT_HF_PIV_CCURE"),
        @SerialName("CDT_HF_VAS") CdtHfVas("CDT_HF_VAS"),
        @SerialName("CDT_KEYPAD") CdtKeypad("CDT_KEYPAD"),
        @SerialName("CDT_LF") CdtLf("CDT_LF"),
        @SerialName("CDT_LF_ASK_CASI") CdtLfAskCasi("CDT_LF_ASK_CASI"),
        @SerialName("CDT_LF_FSK") CdtLfFsk("CDT_LF_FSK"),
        @SerialName("CDT_LF_FSK_FARPOINTE2") CdtLfFskFarpointe2("CDT_LF_FSK_FARPOINTE2"),
        @SerialName("CDT_LF_PSK") CdtLfPsk("CDT_LF_PSK"),
        /**
         * The wire string is matched letter for letter, so this entry accepts only
         * "CDT_PASSTHOUGH" as written here and no other spelling.
         */
        @SerialName("CDT_PASSTHOUGH") CdtPassthough("CDT_PASSTHOUGH"),
        @SerialName("CDT_WALLET_LF") CdtWalletLf("CDT_WALLET_LF"),
        @SerialName("CDT_WALLET_WIEGAND") CdtWalletWiegand("CDT_WALLET_WIEGAND"),
        @SerialName("CDT_WALLET_WIEGAND_CDN") CdtWalletWiegandCdn("CDT_WALLET_WIEGAND_CDN"),
        @SerialName("DF_APPLE_ACCESS") DfAppleAccess("DF_APPLE_ACCESS"),
        @SerialName("DF_HCE") DfHce("DF_HCE"),
        @SerialName("DF_PHYSICAL") DfPhysical("DF_PHYSICAL"),
        @SerialName("HF_CARD") HfCard("HF_CARD"),
        @SerialName("LF_CARD") LfCard("LF_CARD"),
        @SerialName("PHONE_BLE") PhoneBle("PHONE_BLE"),
        @SerialName("PHONE_NFC") PhoneNfc("PHONE_NFC"),
        /**
         * Adding a new credential kind requires a new entry here; until then a payload carrying it
         * fails enum decoding instead of landing on this entry.
         */
        @SerialName("UNKNOWN") Unknown("UNKNOWN"),
    }

    // Has the same entries and serial names as CredentialType but is a distinct type, so
    // converting between the two needs a lookup by name or value rather than a cast.
    @Serializable
    enum class DeviceAccess(val value: String) {
        @SerialName("CARD") Card("CARD"),
        @SerialName("CDT_HF") CdtHf("CDT_HF"),
        @SerialName("CDT_HF_CSN") CdtHfCsn("CDT_HF_CSN"),
        @SerialName("CDT_HF_DESFIRE") CdtHfDesfire("CDT_HF_DESFIRE"),
        @SerialName("CDT_HF_DESFIRE_APPLE_ACCESS") CdtHfDesfireAppleAccess("CDT_HF_DESFIRE_APPLE_ACCESS"),
        @SerialName("CDT_HF_DESFIRE_HCE") CdtHfDesfireHce("CDT_HF_DESFIRE_HCE"),
        @SerialName("CDT_HF_ICLASS") CdtHfIclass("CDT_HF_ICLASS"),
        @SerialName("CDT_HF_ISO15693_CSN") CdtHfIso15693Csn("CDT_HF_ISO15693_CSN"),
        @SerialName("CDT_HF_PIV_CCURE") CdtHfPivCcure("CDT_HF_PIV_CCURE"),
        @SerialName("CDT_HF_VAS") CdtHfVas("CDT_HF_VAS"),
        @SerialName("CDT_KEYPAD") CdtKeypad("CDT_KEYPAD"),
        @SerialName("CDT_LF") CdtLf("CDT_LF"),
        @SerialName("CDT_LF_ASK_CASI") CdtLfAskCasi("CDT_LF_ASK_CASI"),
        @SerialName("CDT_LF_FSK") CdtLfFsk("CDT_LF_FSK"),
        @SerialName("CDT_LF_FSK_FARPOINTE2") CdtLfFskFarpointe2("CDT_LF_FSK_FARPOINTE2"),
        @SerialName("CDT_LF_PSK") CdtLfPsk("CDT_LF_PSK"),
        @SerialName("CDT_PASSTHOUGH") CdtPassthough("CDT_PASSTHOUGH"),
        @SerialName("CDT_WALLET_LF") CdtWalletLf("CDT_WALLET_LF"),
        @SerialName("CDT_WALLET_WIEGAND") CdtWalletWiegand("CDT_WALLET_WIEGAND"),
        @SerialName("CDT_WALLET_WIEGAND_CDN") CdtWalletWiegandCdn("CDT_WALLET_WIEGAND_CDN"),
        @SerialName("DF_APPLE_ACCESS") DfAppleAccess("DF_APPLE_ACCESS"),
        @SerialName("DF_HCE") DfHce("DF_HCE"),
        @SerialName("DF_PHYSICAL") DfPhysical("DF_PHYSICAL"),
        @SerialName("HF_CARD") HfCard("HF_CARD"),
        @SerialName("LF_CARD") LfCard("LF_CARD"),
        @SerialName("PHONE_BLE") PhoneBle("PHONE_BLE"),
        @SerialName("PHONE_NFC") PhoneNfc("PHONE_NFC"),
        @SerialName("UNKNOWN") Unknown("UNKNOWN"),
    }

    // Shares its entry list with LedOnColor; keeping the two as separate types means a change to
    // one list is not reflected in the other and both must be edited to stay aligned.
    @Serializable
    enum class LedOffColor(val value: String) {
        @SerialName("LED_BLUE") LedBlue("LED_BLUE"),
        /**
         * A regular entry decoded from the literal "LED_COLOR_UNKNOWN"; it is not a fallback for
         * strings that are not listed.
         */
        @SerialName("LED_COLOR_UNKNOWN") LedColorUnknown("LED_COLOR_UNKNOWN"),
        @SerialName("LED_CYAN") LedCyan("LED_CYAN"),
        @SerialName("LED_GREEN") LedGreen("LED_GREEN"),
        /**
         * LedOff is an ordinary color entry here, distinct from the ledOffColor field itself being
         * null when the key is absent.
         */
        @SerialName("LED_OFF") LedOff("LED_OFF"),
        @SerialName("LED_PURPLE") LedPurple("LED_PURPLE"),
        @SerialName("LED_RED") LedRed("LED_RED"),
        @SerialName("LED_WHITE") LedWhite("LED_WHITE"),
        @SerialName("LED_YELLOW") LedYellow("LED_YELLOW"),
    }

    // Decoded from LED_ON_COLOR, while ledOnTime, ledOffTime and ledTotalTime travel as separate
    // plain Int fields with no link to this enum in the code.
    @Serializable
    enum class LedOnColor(val value: String) {
        @SerialName("LED_BLUE") LedBlue("LED_BLUE"),
        @SerialName("LED_COLOR_UNKNOWN") LedColorUnknown("LED_COLOR_UNKNOWN"),
        @SerialName("LED_CYAN") LedCyan("LED_CYAN"),
        @SerialName("LED_GREEN") LedGreen("LED_GREEN"),
        /**
         * LedOff is also accepted as an on color, so code reading ledOnColor cannot assume the
         * value names a lit color.
         */
        @SerialName("LED_OFF") LedOff("LED_OFF"),
        @SerialName("LED_PURPLE") LedPurple("LED_PURPLE"),
        @SerialName("LED_RED") LedRed("LED_RED"),
        @SerialName("LED_WHITE") LedWhite("LED_WHITE"),
        @SerialName("LED_YELLOW") LedYellow("LED_YELLOW"),
    }

    // Only the single uppercase letters "F" and "T" decode; any other string, including lowercase,
    // fails enum decoding.
    @Serializable
    enum class OsdpSecureChannel(val value: String) {
        @SerialName("F") F("F"),
        /**
         * Kept as its own enum even though Status has the same two entries, so values from the two
         * fields are not assignable to each other.
         */
        @SerialName("T") T("T"),
    }

    // A missing SENSOR_TYPE key gives null for sensorType, whereas an explicit "NOT_SET" gives the
    // NotSet entry, so callers have to handle both cases.
    @Serializable
    enum class SensorType(val value: String) {
        @SerialName("COMPUTER") Computer("COMPUTER"),
        @SerialName("DOOR") Door("DOOR"),
        @SerialName("DOOR_STRIKE") DoorStrike("DOOR_STRIKE"),
        @SerialName("DOOR_WITH_RELAY") DoorWithRelay("DOOR_WITH_RELAY"),
        @SerialName("ELEVATOR") Elevator("ELEVATOR"),
        @SerialName("GATE") Gate("GATE"),
        @SerialName("MEETING_SPACE") MeetingSpace("MEETING_SPACE"),
        /**
         * Must be spelled with the underscore on the wire; "NOTSET" or "not_set" will not decode
         * to this entry.
         */
        @SerialName("NOT_SET") NotSet("NOT_SET"),
        @SerialName("PRINTER") Printer("PRINTER"),
        @SerialName("VIRTUAL_WALLETS") VirtualWallets("VIRTUAL_WALLETS"),
        @SerialName("WORKSTATION") Workstation("WORKSTATION"),
    }

    // Mirrors OsdpSecureChannel entry for entry but is read from the STATUS key; a null status
    // means the key was absent, which is different from F.
    @Serializable
    enum class Status(val value: String) {
        @SerialName("F") F("F"),
        /**
         * The trailing comma after the last entry is allowed in Kotlin, so new entries can be
         * appended on the following line.
         */
        @SerialName("T") T("T"),
    }
}
