/*
 * Maps one pool management event, received as a JSON object with upper snake case keys, onto a
 * flat Kotlin record through kotlinx.serialization. Every property is nullable and defaults to
 * null, so a key the payload leaves out decodes to null rather than failing. The nested objects
 * under NOTES and POOL_MANAGEMENT_DATA are decoded by their own serializers. Fields with a closed
 * set of values use the nested enums, whose @SerialName strings are the exact wire text read and
 * written. Because this is a data class, equals, hashCode and copy cover every property, including
 * the nested objects.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Pool Management Event Model
 */

@Serializable
data class PoolManagementEventResponse (

    @SerialName("APP_PACKAGE_NAME")
    val appPackageName: kotlin.String? = null,

    @SerialName("APP_VERSION")
    val appVersion: kotlin.String? = null,

    @SerialName("BATTERY_LEVEL")
    val batteryLevel: kotlin.Int? = null,

    @SerialName("BLE_MODE")
    val bleMode: kotlin.String? = null,

    @SerialName("BUILDING_ACCESS_KEY")
    val buildingAccessKey: kotlin.Long? = null,

    @SerialName("CARD_OUTPUT_TICK")
    val cardOutputTick: kotlin.Int? = null,

    @SerialName("CARD_PRESENT_TICK")
    val cardPresentTick: kotlin.Int? = null,

    @SerialName("CARD_READ_TICK")
    val cardReadTick: kotlin.Int? = null,

    @SerialName("COMPANY_KEY")
    val companyKey: kotlin.Long? = null,

    @SerialName("CREDENTIAL_TYPE")
    val credentialType: PoolManagementEventResponse.CredentialType? = null,

    @SerialName("DEVICE_ACCESS")
    val deviceAccess: PoolManagementEventResponse.DeviceAccess? = null,

    @SerialName("DEVICE_KEY")
    val deviceKey: kotlin.Long? = null,

    @SerialName("DEVICE_TYPE")
    val deviceType: kotlin.String? = null,

    @SerialName("DOMAIN")
    val domain: kotlin.String? = null,

    @SerialName("ERROR_DETAIL")
    val errorDetail: kotlin.String? = null,

    @SerialName("EVENT_KEY")
    val eventKey: kotlin.Long? = null,

    @SerialName("HARDWARE_TYPE")
    val hardwareType: kotlin.String? = null,

    @SerialName("IP_ADDRESS")
    val ipAddress: kotlin.String? = null,

    @SerialName("LED_OFF_COLOR")
    val ledOffColor: PoolManagementEventResponse.LedOffColor? = null,

    @SerialName("LED_OFF_TIME")
    val ledOffTime: kotlin.Int? = null,

    @SerialName("LED_ON_COLOR")
    val ledOnColor: PoolManagementEventResponse.LedOnColor? = null,

    @SerialName("LED_ON_TIME")
    val ledOnTime: kotlin.Int? = null,

    @SerialName("LED_TOTAL_TIME")
    val ledTotalTime: kotlin.Int? = null,

    @SerialName("LOCATION_ALTITUDE")
    val locationAltitude: kotlin.Double? = null,

    @SerialName("LOCATION_LATITUDE")
    val locationLatitude: kotlin.String? = null,

    @SerialName("NOTES")
    val notes: ReportNotesDto? = null,

    @SerialName("OSDP_SECURE_CHANNEL")
    val osdpSecureChannel: PoolManagementEventResponse.OsdpSecureChannel? = null,

    @SerialName("PANEL_TICK")
    val panelTick: kotlin.Int? = null,

    @SerialName("POOL_MANAGEMENT_DATA")
    val poolManagementData: PoolManagementTrackingInfo? = null,

    @SerialName("READER_DESCRIPTION")
    val readerDescription: kotlin.String? = null,

    @SerialName("READER_KEY")
    val readerKey: kotlin.Long? = null,

    @SerialName("READER_LOCATION_ALTITUDE")
    val readerLocationAltitude: kotlin.Double? = null,

    @SerialName("READER_LOCATION_LATITUDE")
    val readerLocationLatitude: kotlin.String? = null,

    @SerialName("READER_LOCATION_LONGITUDE")
    val readerLocationLongitude: kotlin.String? = null,

    @SerialName("READER_NAME")
    val readerName: kotlin.String? = null,

    @SerialName("REQUEST")
    val request: kotlin.String? = null,

    @SerialName("RESPONSE")
    val response: kotlin.String? = null,

    @SerialName("RESULT")
    val result: kotlin.String? = null,

    @SerialName("SENSOR_TYPE")
    val sensorType: PoolManagementEventResponse.SensorType? = null,

    @SerialName("SERIAL_NUMBER")
    val serialNumber: kotlin.String? = null,

    @SerialName("SESSION_ID")
    val sessionId: kotlin.String? = null,

    @SerialName("STATUS")
    val status: PoolManagementEventResponse.Status? = null,

    @SerialName("TIMESTAMP")
    val timestamp: kotlin.Long? = null,

    @SerialName("TRANSACTION_ID")
    val transactionId: kotlin.Long? = null,

    @SerialName("USER_AVATAR_U_R_L")
    val userAvatarURL: kotlin.String? = null,

    @SerialName("USER_KEY")
    val userKey: kotlin.Long? = null,

    @SerialName("LOCATION_LONGITUDE")
    val locationLongitude: kotlin.String? = null,

) {

    /**
     * Values: CARD, CDT_HF, CDT_HF_CSN, CDT_HF_DESFIRE, CDT_HF_DESFIRE_APPLE_ACCESS, CDT_HF_DESFIRE_HCE, CDT_HF_ICLASS, CDT_HF_ISO15693_CSN, CDT_HF_PIV_CCURE, CDT_HF_VAS, CDT_KEYPAD, CDT_LF, CDT_LF_ASK_CASI, CDT_LF_FSK, CDT_LF_FSK_FARPOINTE2, CDT_LF_PSK, CDT_PASSTHOUGH, CDT_WALLET_LF, CDT_WALLET_WIEGAND, CDT_WALLET_WIEGAND_CDN, DF_APPLE_ACCESS, DF_HCE, DF_PHYSICAL, HF_CARD, LF_CARD, PHONE_BLE, PHONE_NFC, UNKNOWN
     */
    @Serializable
    enum class CredentialType(val value: kotlin.String){

        @SerialName(value = "CARD") Card("CARD"),
        @SerialName(value = "CDT_HF") CdtHf("CDT_HF"),
        @SerialName(value = "CDT_HF_CSN") CdtHfCsn("CDT_HF_CSN"),
        @SerialName(value = "CDT_HF_DESFIRE") CdtHfDesfire("CDT_HF_DESFIRE"),
        @SerialName(value = "CDT_HF_DESFIRE_APPLE_ACCESS") CdtHfDesfireAppleAccess("CDT_HF_DESFIRE_APPLE_ACCESS"),
        @SerialName(value = "CDT_HF_DESFIRE_HCE") CdtHfDesfireHce("CDT_HF_DESFIRE_HCE"),
        @SerialName(value = "CDT_HF_ICLASS") CdtHfIclass("CDT_HF_ICLASS"),
        @SerialName(value = "CDT_HF_ISO15693_CSN") CdtHfIso15693Csn("CDT_HF_ISO15693_CSN"),
        @SerialName(value = "CDT_HF_PIV_CCURE") CdtHfPivCcure("CDT_HF_PIV_CCURE"),
        @SerialName(value = "CDT_HF_VAS") CdtHfVas("CDT_HF_VAS"),
        @SerialName(value = "CDT_KEYPAD") CdtKeypad("CDT_KEYPAD"),
        @SerialName(value = "CDT_LF") CdtLf("CDT_LF"),
        @SerialName(value = "CDT_LF_ASK_CASI") CdtLfAskCasi("CDT_LF_ASK_CASI"),
        @SerialName(value = "CDT_LF_FSK") CdtLfFsk("CDT_LF_FSK"),
        /**
         * Constants are declared in alphabetical order of their wire names, so ordinal and
         * compareTo follow that order, with Card at ordinal 0. Serialization uses names, not
         * ordinals. Inserting a constant here would therefore leave the JSON unchanged but shift
         * the ordinal of every later constant.
         */
        @SerialName(value = "CDT_LF_FSK_FARPOINTE2") CdtLfFskFarpointe2("CDT_LF_FSK_FARPOINTE2"),
        @SerialName(value = "CDT_LF_PSK") CdtLfPsk("CDT_LF_PSK"),
        /**
         * Matching of the wire string is exact and case sensitive, so this spelling must stay
         * exactly as the payload sends it. Any other spelling of the string fails to decode.
         */
        @SerialName(value = "CDT_PASSTHOUGH") CdtPassthough("CDT_PASSTHOUGH"),
        @SerialName(value = "CDT_WALLET_LF") CdtWalletLf("CDT_WALLET_LF"),
        @SerialName(value = "CDT_WALLET_WIEGAND") CdtWalletWiegand("CDT_WALLET_WIEGAND"),
        @SerialName(value = "CDT_WALLET_WIEGAND_CDN") CdtWalletWiegandCdn("CDT_WALLET_WIEGAND_CDN"),
        @SerialName(value = "DF_APPLE_ACCESS") DfAppleAccess("DF_APPLE_ACCESS"),
        @SerialName(value = "DF_HCE") DfHce("DF_HCE"),
        @SerialName(value = "DF_PHYSICAL") DfPhysical("DF_PHYSICAL"),
        @SerialName(value = "HF_CARD") HfCard("HF_CARD"),
        @SerialName(value = "LF_CARD") LfCard("LF_CARD"),
        @SerialName(value = "PHONE_BLE") PhoneBle("PHONE_BLE"),
        @SerialName(value = "PHONE_NFC") PhoneNfc("PHONE_NFC"),
        /**
         * Unknown is an ordinary constant decoded only from the literal "UNKNOWN". It does not
         * absorb unlisted strings: under default Json settings, a CREDENTIAL_TYPE value not listed
         * here makes the whole event fail with a SerializationException.
         */
        @SerialName(value = "UNKNOWN") Unknown("UNKNOWN");
    }

    /**
     * Values: COMPUTER, DOOR, DOOR_STRIKE, DOOR_WITH_RELAY, ELEVATOR, GATE, MEETING_SPACE, NOT_SET, PRINTER, VIRTUAL_WALLETS, WORKSTATION
     */
    @Serializable
    enum class SensorType(val value: kotlin.String){

        @SerialName(value = "COMPUTER") Computer("COMPUTER"),
        @SerialName(value = "DOOR") Door("DOOR"),
        @SerialName(value = "DOOR_STRIKE") DoorStrike("DOOR_STRIKE"),
        @SerialName(value = "DOOR_WITH_RELAY") DoorWithRelay("DOOR_WITH_RELAY"),
        @SerialName(value = "ELEVATOR") Elevator("ELEVATOR"),
        @SerialName(value = "GATE") Gate("GATE"),
        @SerialName(value = "MEETING_SPACE") MeetingSpace("MEETING_SPACE"),
        /**
         * NotSet is a real value distinct from null. "NOT_SET" yields NotSet, whereas a missing or
         * null SENSOR_TYPE key leaves sensorType as null, so checks for an unset sensor may need
         * to cover both.
         */
        @SerialName(value = "NOT_SET") NotSet("NOT_SET"),
        @SerialName(value = "PRINTER") Printer("PRINTER"),
        @SerialName(value = "VIRTUAL_WALLETS") VirtualWallets("VIRTUAL_WALLETS"),
        @SerialName(value = "WORKSTATION") Workstation("WORKSTATION");
    }

    /**
     * Values: F, T
     */
    @Serializable
    enum class Status(val value: kotlin.String){

        /**
         * The status property can therefore be in three states: null, F or T. A `when` over it
         * must handle the null branch as well as both constants.
         */
        @SerialName(value = "F") F("F"),
        @SerialName(value = "T") T("T");
    }

    // Declares the same constants, with the same wire strings, as LedOffColor, but the two are
    // separate types. A value of one cannot be assigned to the other field without a conversion.
    @Serializable
    enum class LedOnColor(val value: kotlin.String){

        /**
         * Constants follow alphabetical order, so ordinals are stable only while no constant is
         * inserted before an existing one.
         */
        @SerialName(value = "LED_BLUE") LedBlue("LED_BLUE"),
        @SerialName(value = "LED_COLOR_UNKNOWN") LedColorUnknown("LED_COLOR_UNKNOWN"),
        @SerialName(value = "LED_CYAN") LedCyan("LED_CYAN"),
        @SerialName(value = "LED_GREEN") LedGreen("LED_GREEN"),
        /**
         * LedOff is decoded from the string "LED_OFF" and is a value of this field. It is distinct
         * from ledOnColor being null, which means the key was absent or null.
         */
        @SerialName(value = "LED_OFF") LedOff("LED_OFF"),
        @SerialName(value = "LED_PURPLE") LedPurple("LED_PURPLE"),
        @SerialName(value = "LED_RED") LedRed("LED_RED"),
        @SerialName(value = "LED_WHITE") LedWhite("LED_WHITE"),
        @SerialName(value = "LED_YELLOW") LedYellow("LED_YELLOW");
    }

    // To convert from LedOnColor, match on the shared string. For example,
    // LedOffColor.values().first { it.value == LedOnColor.LedRed.value } gives LedOffColor.LedRed.
    // This lookup throws NoSuchElementException if a constant exists in only one of the two enums.
    @Serializable
    enum class LedOffColor(val value: kotlin.String){

        /**
         * Kept in the same order and with the same strings as LedOnColor. Adding a color to one
         * enum but not the other breaks the value-based conversion for that color.
         */
        @SerialName(value = "LED_BLUE") LedBlue("LED_BLUE"),
        @SerialName(value = "LED_COLOR_UNKNOWN") LedColorUnknown("LED_COLOR_UNKNOWN"),
        @SerialName(value = "LED_CYAN") LedCyan("LED_CYAN"),
        @SerialName(value = "LED_GREEN") LedGreen("LED_GREEN"),
        @SerialName(value = "LED_OFF") LedOff("LED_OFF"),
        @SerialName(value = "LED_PURPLE") LedPurple("LED_PURPLE"),
        @SerialName(value = "LED_RED") LedRed("LED_RED"),
        @SerialName(value = "LED_WHITE") LedWhite("LED_WHITE"),
        @SerialName(value = "LED_YELLOW") LedYellow("LED_YELLOW");
    }

    /**
     * Values: F, T
     */
    @Serializable
    enum class OsdpSecureChannel(val value: kotlin.String){

        /**
         * Uses the same wire strings as Status, but it is a distinct type. Kotlin rejects
         * comparing the two enums with ==, so code that relates them has to compare `value` or
         * `name`.
         */
        @SerialName(value = "F") F("F"),
        @SerialName(value = "T") T("T");
    }

    /**
     * Values: CARD, CDT_HF, CDT_HF_CSN, CDT_HF_DESFIRE, CDT_HF_DESFIRE_APPLE_ACCESS, CDT_HF_DESFIRE_HCE, CDT_HF_ICLASS, CDT_HF_ISO15693_CSN, CDT_HF_PIV_CCURE, CDT_HF_VAS, CDT_KEYPAD, CDT_LF, CDT_LF_ASK_CASI, CDT_LF_FSK, CDT_LF_FSK_FARPOINTE2, CDT_LF_PSK, CDT_PASSTHOUGH, CDT_WALLET_LF, CDT_WALLET_WIEGAND, CDT_WALLET_WIEGAND_CDN, DF_APPLE_ACCESS, DF_HCE, DF_PHYSICAL, HF_CARD, LF_CARD, PHONE_BLE, PHONE_NFC, UNKNOWN
     */
    @Serializable
    enum class DeviceAccess(val value: kotlin.String){

        /**
         * Lists the same wire strings as CredentialType, in the same order, but as an independent
         * type. If the payload gains a new credential string for both DEVICE_ACCESS and
         * CREDENTIAL_TYPE, it must be added to both enums. Otherwise the event fails to decode
         * whichever field still lacks it.
         */
        @SerialName(value = "CARD") Card("CARD"),
        @SerialName(value = "CDT_HF") CdtHf("CDT_HF"),
        @SerialName(value = "CDT_HF_CSN") CdtHfCsn("CDT_HF_CSN"),
        @SerialName(value = "CDT_HF_DESFIRE") CdtHfDesfire("CDT_HF_DESFIRE"),
        @SerialName(value = "CDT_HF_DESFIRE_APPLE_ACCESS") CdtHfDesfireAppleAccess("CDT_HF_DESFIRE_APPLE_ACCESS"),
        @SerialName(value = "CDT_HF_DESFIRE_HCE") CdtHfDesfireHce("CDT_HF_DESFIRE_HCE"),
        @SerialName(value = "CDT_HF_ICLASS") CdtHfIclass("CDT_HF_ICLASS"),
        @SerialName(value = "CDT_HF_ISO15693_CSN") CdtHfIso15693Csn("CDT_HF_ISO15693_CSN"),
        @SerialName(value = "CDT_HF_PIV_CCURE") CdtHfPivCcure("CDT_HF_PIV_CCURE"),
        @SerialName(value = "CDT_HF_VAS") CdtHfVas("CDT_HF_VAS"),
        @SerialName(value = "CDT_KEYPAD") CdtKeypad("CDT_KEYPAD"),
        @SerialName(value = "CDT_LF") CdtLf("CDT_LF"),
        @SerialName(value = "CDT_LF_ASK_CASI") CdtLfAskCasi("CDT_LF_ASK_CASI"),
        @SerialName(value = "CDT_LF_FSK") CdtLfFsk("CDT_LF_FSK"),
        @SerialName(value = "CDT_LF_FSK_FARPOINTE2") CdtLfFskFarpointe2("CDT_LF_FSK_FARPOINTE2"),
        @SerialName(value = "CDT_LF_PSK") CdtLfPsk("CDT_LF_PSK"),
        @SerialName(value = "CDT_PASSTHOUGH") CdtPassthough("CDT_PASSTHOUGH"),
        @SerialName(value = "CDT_WALLET_LF") CdtWalletLf("CDT_WALLET_LF"),
        @SerialName(value = "CDT_WALLET_WIEGAND") CdtWalletWiegand("CDT_WALLET_WIEGAND"),
        @SerialName(value = "CDT_WALLET_WIEGAND_CDN") CdtWalletWiegandCdn("CDT_WALLET_WIEGAND_CDN"),
        @SerialName(value = "DF_APPLE_ACCESS") DfAppleAccess("DF_APPLE_ACCESS"),
        @SerialName(value = "DF_HCE") DfHce("DF_HCE"),
        @SerialName(value = "DF_PHYSICAL") DfPhysical("DF_PHYSICAL"),
        @SerialName(value = "HF_CARD") HfCard("HF_CARD"),
        @SerialName(value = "LF_CARD") LfCard("LF_CARD"),
        @SerialName(value = "PHONE_BLE") PhoneBle("PHONE_BLE"),
        @SerialName(value = "PHONE_NFC") PhoneNfc("PHONE_NFC"),
        /**
         * As in CredentialType, Unknown only matches the literal "UNKNOWN", and the semicolon
         * closes the constant list.
         */
        @SerialName(value = "UNKNOWN") Unknown("UNKNOWN");
    }

}
