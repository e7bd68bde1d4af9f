/*
 * Describes one event report passed between the app and the server API, with kotlinx.serialization
 * building the encoder and decoder from the annotations. Every property is nullable and defaults
 * to null, so a key missing from the payload decodes to null instead of failing. Under the default
 * Json settings, a property still equal to its null default is left out when encoding. Coded
 * fields decode into the nested enums, where each entry's SerialName and value hold the same wire
 * string. Keys and ids are Longs, ticks are Ints, and latitude and longitude stay strings, so any
 * numeric parsing falls to the caller.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Event report entry; every property is serialized under a SCREAMING_SNAKE_CASE key.
 */
@Serializable
data class EventReportResponse(
    @SerialName("APP_PACKAGE_NAME") val appPackageName: String? = null,
    @SerialName("APP_VERSION") val appVersion: String? = null,
    @SerialName("BATTERY_LEVEL") val batteryLevel: Int? = null,
    @SerialName("BLE_MODE") val bleMode: String? = null,
    @SerialName("BUILDING_ACCESS_KEY") val buildingAccessKey: Long? = null,
    @SerialName("CARD_OUTPUT_TICK") val cardOutputTick: Int? = null,
    @SerialName("CARD_PRESENT_TICK") val cardPresentTick: Int? = null,
    @SerialName("CARD_READ_TICK") val cardReadTick: Int? = null,
    @SerialName("COMPANY_KEY") val companyKey: Long? = null,
    @SerialName("CREDENTIAL_TYPE") val credentialType: CredentialType? = null,
    @SerialName("DEVICE_ACCESS") val deviceAccess: DeviceAccess? = null,
    @SerialName("DEVICE_KEY") val deviceKey: Long? = null,
    @SerialName("DEVICE_TYPE") val deviceType: String? = null,
    @SerialName("DOMAIN") val domain: String? = null,
    @SerialName("ERROR_DETAIL") val errorDetail: String? = null,
    @SerialName("EVENT_KEY") val eventKey: Long? = null,
    @SerialName("HARDWARE_TYPE") val hardwareType: String? = null,
    @SerialName("IP_ADDRESS") val ipAddress: String? = null,
    @SerialName("LED_OFF_COLOR") val ledOffColor: LedOffColor? = null,
    @SerialName("LED_OFF_TIME") val ledOffTime: Int? = null,
    @SerialName("LED_ON_COLOR") val ledOnColor: LedOnColor? = null,
    @SerialName("LED_ON_TIME") val ledOnTime: Int? = null,
    @SerialName("LED_TOTAL_TIME") val ledTotalTime: Int? = null,
    @SerialName("LOCATION_ALTITUDE") val locationAltitude: Double? = null,
    @SerialName("LOCATION_LATITUDE") val locationLatitude: String? = null,
    @SerialName("NOTES") val notes: ReportNotesDto? = null,
    @SerialName("OSDP_SECURE_CHANNEL") val osdpSecureChannel: OsdpSecureChannel? = null,
    @SerialName("PANEL_TICK") val panelTick: Int? = null,
    @SerialName("READER_DESCRIPTION") val readerDescription: String? = null,
    @SerialName("READER_KEY") val readerKey: Long? = null,
    @SerialName("READER_LOCATION_ALTITUDE") val readerLocationAltitude: Double? = null,
    @SerialName("READER_LOCATION_LATITUDE") val readerLocationLatitude: String? = null,
    @SerialName("READER_LOCATION_LONGITUDE") val readerLocationLongitude: String? = null,
    @SerialName("READER_NAME") val readerName: String? = null,
    @SerialName("REQUEST") val request: String? = null,
    @SerialName("RESPONSE") val response: String? = null,
    @SerialName("RESULT") val result: String? = null,
    @SerialName("SENSOR_TYPE") val sensorType: SensorType? = null,
    @SerialName("SERIAL_NUMBER") val serialNumber: String? = null,
    @SerialName("SESSION_ID") val sessionId: String? = null,
    @SerialName("STATUS") val status: Status? = null,
    @SerialName("TIMESTAMP") val timestamp: Long? = null,
    @SerialName("TRANSACTION_ID") val transactionId: Long? = null,
    @SerialName("USER_AVATAR_U_R_L") val userAvatarURL: String? = null,
    @SerialName("USER_KEY") val userKey: Long? = null,
) {
    // Wire code of the credential the event concerns. The value property repeats the SerialName,
    // so code can get the wire string without the serializer. The Kotlin name differs: for CdtHf,
    // name gives "CdtHf" while value gives "CDT_HF". Decoding matches the whole SerialName
    // exactly, and with default Json settings an unlisted string throws a SerializationException
    // instead of falling back to Unknown.
    @Serializable
    enum class CredentialType(val value: String) {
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
        /**
         * Unknown is picked only when the payload literally carries "UNKNOWN"; nothing in this
         * class maps other strings onto it.
         */
        @SerialName("UNKNOWN") Unknown("UNKNOWN"),
    }

    // Holds the same 28 names and wire strings as CredentialType, entry for entry, but as a
    // separate type. Moving a value across has to go by name or value: for example,
    // CredentialType.valueOf(deviceAccess.name) turns DeviceAccess.PhoneNfc into
    // CredentialType.PhoneNfc.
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

    // LED colour codes for the LED_OFF_COLOR field. The same nine wire strings appear in
    // LedOnColor, so the two enums match by value, though neither type can stand in for the other.
    @Serializable
    enum class LedOffColor(val value: String) {
        @SerialName("LED_BLUE") LedBlue("LED_BLUE"),
        /**
         * "LED_COLOR_UNKNOWN" and "LED_OFF" are separate wire codes and decode to different
         * entries, so a check against one entry does not match the other.
         */
        @SerialName("LED_COLOR_UNKNOWN") LedColorUnknown("LED_COLOR_UNKNOWN"),
        @SerialName("LED_CYAN") LedCyan("LED_CYAN"),
        @SerialName("LED_GREEN") LedGreen("LED_GREEN"),
        @SerialName("LED_OFF") LedOff("LED_OFF"),
        @SerialName("LED_PURPLE") LedPurple("LED_PURPLE"),
        @SerialName("LED_RED") LedRed("LED_RED"),
        @SerialName("LED_WHITE") LedWhite("LED_WHITE"),
        @SerialName("LED_YELLOW") LedYellow("LED_YELLOW"),
    }

    // Counterpart of LedOffColor for the LED_ON_COLOR field, with the same entries in the same
    // order, so ordinal positions also line up between the two enums.
    @Serializable
    enum class LedOnColor(val value: String) {
        @SerialName("LED_BLUE") LedBlue("LED_BLUE"),
        @SerialName("LED_COLOR_UNKNOWN") LedColorUnknown("LED_COLOR_UNKNOWN"),
        @SerialName("LED_CYAN") LedCyan("LED_CYAN"),
        @SerialName("LED_GREEN") LedGreen("LED_GREEN"),
        @SerialName("LED_OFF") LedOff("LED_OFF"),
        @SerialName("LED_PURPLE") LedPurple("LED_PURPLE"),
        @SerialName("LED_RED") LedRed("LED_RED"),
        @SerialName("LED_WHITE") LedWhite("LED_WHITE"),
        @SerialName("LED_YELLOW") LedYellow("LED_YELLOW"),
    }

    // Two single-letter codes. Any other letter, lowercase included, fails decoding under the
    // default Json settings, because enum names are matched exactly and case-sensitively.
    @Serializable
    enum class OsdpSecureChannel(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T"),
    }

    // Sensor kinds, listed in alphabetical order of wire string. Inserting an entry shifts the
    // ordinal of every entry after it, while name and value stay fixed.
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
         * NOT_SET is a real wire code that decodes to this entry. It is distinct from sensorType
         * being null, which happens when SENSOR_TYPE is absent or null.
         */
        @SerialName("NOT_SET") NotSet("NOT_SET"),
        @SerialName("PRINTER") Printer("PRINTER"),
        @SerialName("VIRTUAL_WALLETS") VirtualWallets("VIRTUAL_WALLETS"),
        @SerialName("WORKSTATION") Workstation("WORKSTATION"),
    }

    // Uses the same F and T codes as OsdpSecureChannel but is its own type. Comparing a Status to
    // an OsdpSecureChannel therefore has to go through their strings, as in status.value ==
    // channel.value.
    @Serializable
    enum class Status(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T"),
    }
}
