/*
 * Maps one JSON event summary object onto a Kotlin value through kotlinx.serialization, renaming
 * each upper-snake-case key to a camel-case property. Every property is nullable and defaults to
 * null, so a payload that leaves a key out still decodes and simply leaves that property null.
 * Four nested enums restrict the string-valued fields to fixed sets of wire values. The nested
 * tracking object is decoded by its own serializer.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PoolManagementEventSummaryResponse(
    @SerialName("ACCESS_REPORT_KEY")
    val accessReportKey: Long? = null,
    @SerialName("ACTION")
    val action: String? = null,
    @SerialName("BUILDING_ACCESS_KEY")
    val buildingAccessKey: Long? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("CREDENTIAL_TYPE")
    val credentialType: CredentialType? = null,
    @SerialName("DEVICE_ACCESS")
    val deviceAccess: DeviceAccess? = null,
    @SerialName("DOMAIN")
    val domain: String? = null,
    @SerialName("ORGANIZATION_NAME")
    val organizationName: String? = null,
    @SerialName("POOL_MANAGEMENT_DATA")
    val poolManagementData: PoolManagementTrackingInfo? = null,
    @SerialName("READER_DESCRIPTION")
    val readerDescription: String? = null,
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
    @SerialName("READER_NAME")
    val readerName: String? = null,
    @SerialName("SENSOR_TYPE")
    val sensorType: SensorType? = null,
    @SerialName("STATUS")
    val status: Status? = null,
    @SerialName("TIMESTAMP")
    val timestamp: Long? = null,
    @SerialName("TRANSACTION_ID")
    val transactionId: Long? = null,
    @SerialName("USER_KEY")
    val userKey: Long? = null,
    @SerialName("USER_NAME")
    val userName: String? = null,
) {

    @Serializable
    enum class CredentialType(val value: String) {
        @SerialName("CARD")
        Card("CARD"),

        @SerialName("CDT_HF")
        CdtHf("CDT_HF"),

        @SerialName("CDT_HF_CSN")
        CdtHfCsn("CDT_HF_CSN"),

        @SerialName("CDT_HF_DESFIRE")
        CdtHfDesfire("CDT_HF_DESFIRE"),

        @SerialName("CDT_HF_DESFIRE_APPLE_ACCESS")
        CdtHfDesfireAppleAccess("CDT_HF_DESFIRE_APPLE_ACCESS"),

        @SerialName("CDT_HF_DESFIRE_HCE")
        CdtHfDesfireHce("CDT_HF_DESFIRE_HCE"),

        @SerialName("CDT_HF_ICLASS")
        CdtHfIclass("CDT_HF_ICLASS"),

        @SerialName("CDT_HF_ISO15693_CSN")
        CdtHfIso15693Csn("CDT_HF_ISO15693_CSN"),

        @SerialName("CDT_HF_PIV_CCURE")
        CdtHfPivCcure("CDT_HF_PIV_CCURE"),

        @SerialName("CDT_HF_VAS")
        CdtHfVas("CDT_HF_VAS"),

        @SerialName("CDT_KEYPAD")
        CdtKeypad("CDT_KEYPAD"),

        @SerialName("CDT_LF")
        CdtLf("CDT_LF"),

        @SerialName("CDT_LF_ASK_CASI")
        CdtLfAskCasi("CDT_LF_ASK_CASI"),

        @SerialName("CDT_LF_FSK")
        CdtLfFsk("CDT_LF_FSK"),

        @SerialName("CDT_LF_FSK_FARPOINTE2")
        CdtLfFskFarpointe2("CDT_LF_FSK_FARPOINTE2"),

        @SerialName("CDT_LF_PSK")
        CdtLfPsk("CDT_LF_PSK"),

        @SerialName("CDT_PASSTHOUGH")
        CdtPassthough("CDT_PASSTHOUGH"),

        @SerialName("CDT_WALLET_LF")
        CdtWalletLf("CDT_WALLET_LF"),

        @SerialName("CDT_WALLET_WIEGAND")
        CdtWalletWiegand("CDT_WALLET_WIEGAND"),

        @SerialName("CDT_WALLET_WIEGAND_CDN")
        CdtWalletWiegandCdn("CDT_WALLET_WIEGAND_CDN"),

        @SerialName("DF_APPLE_ACCESS")
        DfAppleAccess("DF_APPLE_ACCESS"),

        @SerialName("DF_HCE")
        DfHce("DF_HCE"),

        @SerialName("DF_PHYSICAL")
        DfPhysical("DF_PHYSICAL"),

        @SerialName("HF_CARD")
        HfCard("HF_CARD"),

        @SerialName("LF_CARD")
        LfCard("LF_CARD"),

        @SerialName("PHONE_BLE")
        PhoneBle("PHONE_BLE"),

        @SerialName("PHONE_NFC")
        PhoneNfc("PHONE_NFC"),

        /**
         * Unknown is chosen only when the payload literally carries "UNKNOWN". It is not a
         * fallback for unrecognised strings.
         */
        @SerialName("UNKNOWN")
        Unknown("UNKNOWN")
    }

    /**
     * Holds exactly the same twenty-seven wire strings as CredentialType, in the same order, but
     * it is a separate type. A value of one cannot be assigned to the other, and adding a string
     * to one enum does not add it to the other.
     */
    @Serializable
    enum class DeviceAccess(val value: String) {
        @SerialName("CARD")
        Card("CARD"),

        @SerialName("CDT_HF")
        CdtHf("CDT_HF"),

        @SerialName("CDT_HF_CSN")
        CdtHfCsn("CDT_HF_CSN"),

        @SerialName("CDT_HF_DESFIRE")
        CdtHfDesfire("CDT_HF_DESFIRE"),

        @SerialName("CDT_HF_DESFIRE_APPLE_ACCESS")
        CdtHfDesfireAppleAccess("CDT_HF_DESFIRE_APPLE_ACCESS"),

        @SerialName("CDT_HF_DESFIRE_HCE")
        CdtHfDesfireHce("CDT_HF_DESFIRE_HCE"),

        @SerialName("CDT_HF_ICLASS")
        CdtHfIclass("CDT_HF_ICLASS"),

        @SerialName("CDT_HF_ISO15693_CSN")
        CdtHfIso15693Csn("CDT_HF_ISO15693_CSN"),

        @SerialName("CDT_HF_PIV_CCURE")
        CdtHfPivCcure("CDT_HF_PIV_CCURE"),

        @SerialName("CDT_HF_VAS")
        CdtHfVas("CDT_HF_VAS"),

        @SerialName("CDT_KEYPAD")
        CdtKeypad("CDT_KEYPAD"),

        @SerialName("CDT_LF")
        CdtLf("CDT_LF"),

        @SerialName("CDT_LF_ASK_CASI")
        CdtLfAskCasi("CDT_LF_ASK_CASI"),

        @SerialName("CDT_LF_FSK")
        CdtLfFsk("CDT_LF_FSK"),

        @SerialName("CDT_LF_FSK_FARPOINTE2")
        CdtLfFskFarpointe2("CDT_LF_FSK_FARPOINTE2"),

        @SerialName("CDT_LF_PSK")
        CdtLfPsk("CDT_LF_PSK"),

        @SerialName("CDT_PASSTHOUGH")
        CdtPassthough("CDT_PASSTHOUGH"),

        @SerialName("CDT_WALLET_LF")
        CdtWalletLf("CDT_WALLET_LF"),

        @SerialName("CDT_WALLET_WIEGAND")
        CdtWalletWiegand("CDT_WALLET_WIEGAND"),

        @SerialName("CDT_WALLET_WIEGAND_CDN")
        CdtWalletWiegandCdn("CDT_WALLET_WIEGAND_CDN"),

        @SerialName("DF_APPLE_ACCESS")
        DfAppleAccess("DF_APPLE_ACCESS"),

        @SerialName("DF_HCE")
        DfHce("DF_HCE"),

        @SerialName("DF_PHYSICAL")
        DfPhysical("DF_PHYSICAL"),

        @SerialName("HF_CARD")
        HfCard("HF_CARD"),

        @SerialName("LF_CARD")
        LfCard("LF_CARD"),

        @SerialName("PHONE_BLE")
        PhoneBle("PHONE_BLE"),

        @SerialName("PHONE_NFC")
        PhoneNfc("PHONE_NFC"),

        @SerialName("UNKNOWN")
        Unknown("UNKNOWN")
    }

    /**
     * Only these eleven strings decode into sensorType. Any other string fails the same way as for
     * the credential enums.
     */
    @Serializable
    enum class SensorType(val value: String) {
        @SerialName("COMPUTER")
        Computer("COMPUTER"),

        @SerialName("DOOR")
        Door("DOOR"),

        @SerialName("DOOR_STRIKE")
        DoorStrike("DOOR_STRIKE"),

        @SerialName("DOOR_WITH_RELAY")
        DoorWithRelay("DOOR_WITH_RELAY"),

        @SerialName("ELEVATOR")
        Elevator("ELEVATOR"),

        @SerialName("GATE")
        Gate("GATE"),

        @SerialName("MEETING_SPACE")
        MeetingSpace("MEETING_SPACE"),

        /**
         * NotSet is an ordinary decoded value. It is distinct from a missing SENSOR_TYPE key,
         * which leaves sensorType null.
         */
        @SerialName("NOT_SET")
        NotSet("NOT_SET"),

        @SerialName("PRINTER")
        Printer("PRINTER"),

        @SerialName("VIRTUAL_WALLETS")
        VirtualWallets("VIRTUAL_WALLETS"),

        @SerialName("WORKSTATION")
        Workstation("WORKSTATION")
    }

    /**
     * The status field accepts only the single-letter strings F and T. A lowercase letter or any
     * longer form does not match a constant.
     */
    @Serializable
    enum class Status(val value: String) {
        @SerialName("F")
        F("F"),

        /**
         * With no fallback constant in this enum, T and F are the only two non-null outcomes for
         * status.
         */
        @SerialName("T")
        T("T")
    }
}
