/*
 * Decodes one event summary record from the server's JSON through kotlinx.serialization. Each
 * property's @SerialName gives its upper-case JSON key, so Kotlin property names can change freely
 * but those strings cannot. Every property defaults to null, so a JSON object missing any key
 * still decodes, and an empty object yields an instance with all fields null. Enum fields decode
 * by matching the JSON string against each constant's @SerialName, and each constant's value
 * property carries the same string for use in code.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Event summary entry as returned by the server; every field is optional.
 */
@Serializable
public data class EventSummaryResponseDto(
    @SerialName("ACCESS_REPORT_KEY") public val accessReportKey: Long? = null,
    @SerialName("ACTION") public val action: String? = null,
    @SerialName("BUILDING_ACCESS_KEY") public val buildingAccessKey: Long? = null,
    @SerialName("COMPANY_KEY") public val companyKey: Long? = null,
    @SerialName("CREDENTIAL_TYPE") public val credentialType: CredentialType? = null,
    @SerialName("DEVICE_ACCESS") public val deviceAccess: DeviceAccess? = null,
    @SerialName("DOMAIN") public val domain: String? = null,
    @SerialName("POOL_MANAGEMENT_DATA") public val poolManagementData: PoolManagementTrackingInfo? = null,
    @SerialName("READER_DESCRIPTION") public val readerDescription: String? = null,
    @SerialName("READER_KEY") public val readerKey: Long? = null,
    @SerialName("READER_NAME") public val readerName: String? = null,
    @SerialName("SENSOR_TYPE") public val sensorType: SensorType? = null,
    @SerialName("STATUS") public val status: Status? = null,
    @SerialName("TIMESTAMP") public val timestamp: Long? = null,
    @SerialName("TRANSACTION_ID") public val transactionId: Long? = null,
    @SerialName("USER_KEY") public val userKey: Long? = null,
    @SerialName("USER_NAME") public val userName: String? = null,
    
) {
    /**
     * Credential type of the event.
     */
    @Serializable
    public enum class CredentialType(public val value: String) {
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
         * Unknown is decoded only from the literal string "UNKNOWN". A string that matches no
         * constant here does not fall back to it; decoding throws a SerializationException, unless
         * the Json instance coerces input values, in which case the field takes its null default.
         */
        @SerialName("UNKNOWN") Unknown("UNKNOWN"),
        
    }

    /**
     * Device access type of the event.
     */
    @Serializable
    public enum class DeviceAccess(public val value: String) {
        /**
         * DeviceAccess lists the same 28 wire strings as CredentialType, in the same order, yet
         * the two are separate types. Converting one to the other must go through name or value;
         * for example, DeviceAccess.valueOf(CredentialType.CdtHf.name) gives DeviceAccess.CdtHf.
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

    /**
     * Sensor type of the reader that produced the event.
     */
    @Serializable
    public enum class SensorType(public val value: String) {
        /**
         * Constants are declared in alphabetical order of their wire strings. Serialization uses
         * those strings, not ordinals, so reordering would leave the JSON unchanged but would
         * change ordinal and compareTo results.
         */
        @SerialName("COMPUTER") Computer("COMPUTER"),
        @SerialName("DOOR") Door("DOOR"),
        @SerialName("DOOR_STRIKE") DoorStrike("DOOR_STRIKE"),
        @SerialName("DOOR_WITH_RELAY") DoorWithRelay("DOOR_WITH_RELAY"),
        @SerialName("ELEVATOR") Elevator("ELEVATOR"),
        @SerialName("GATE") Gate("GATE"),
        @SerialName("MEETING_SPACE") MeetingSpace("MEETING_SPACE"),
        /**
         * NotSet is an ordinary value sent as "NOT_SET". It is distinct from a null sensorType,
         * which means the key was absent or held JSON null.
         */
        @SerialName("NOT_SET") NotSet("NOT_SET"),
        @SerialName("PRINTER") Printer("PRINTER"),
        @SerialName("VIRTUAL_WALLETS") VirtualWallets("VIRTUAL_WALLETS"),
        @SerialName("WORKSTATION") Workstation("WORKSTATION"),
        
    }

    /**
     * Event status flag.
     */
    @Serializable
    public enum class Status(public val value: String) {
        /**
         * Only the exact strings "F" and "T" decode. Any other text, including lowercase, follows
         * the same failure path as other unmatched enum strings.
         */
        @SerialName("F") F("F"),
        @SerialName("T") T("T"),
        
    }
}
