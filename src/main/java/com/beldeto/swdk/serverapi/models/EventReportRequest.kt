/*
 * Models the JSON body of an event report sent to the server, using kotlinx.serialization to map
 * each upper-snake-case key onto a Kotlin property. Two nested enums limit the status and
 * device-access fields to fixed string sets. Every property is nullable with a null default, so a
 * body missing any key still decodes.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under the default Json configuration, encodeDefaults is false, so properties left at null are
 * left out of the encoded body rather than written as null.
 */
@Serializable
data class EventReportRequest(
    @SerialName("REQUEST") val request: String? = null,
    @SerialName("RESPONSE") val response: String? = null,
    @SerialName("STATUS") val status: Status? = null,
    @SerialName("BLE_MODE") val bleMode: String? = null,
    @SerialName("BUILDING_ACCESS_KEY") val buildingAccessKey: Long? = null,
    @SerialName("COMPANY_KEY") val companyKey: Long? = null,
    @SerialName("DEVICE_ACCESS") val deviceAccess: DeviceAccess? = null,
    @SerialName("DEVICE_KEY") val deviceKey: Long? = null,
    @SerialName("EVENT_KEY") val eventKey: Long? = null,
    @SerialName("LOCATION_ALTITUDE") val locationAltitude: Double? = null,
    @SerialName("NOTES") val notes: ReportNotesDto? = null,
    @SerialName("READER_KEY") val readerKey: Long? = null,
    @SerialName("READER_LOCATION_ALTITUDE") val readerLocationAltitude: Double? = null,
    @SerialName("SERIAL_NUMBER") val serialNumber: String? = null,
    @SerialName("TIMESTAMP") val timestamp: Long? = null,
    @SerialName("TRANSACTION_ID") val transactionId: Long? = null,
) {
    /**
     * The SerialName on each constant sets the wire string. The value property holds the same
     * text, so callers can read it without going through a serializer.
     */
    @Serializable
    enum class Status(val value: String) {
        /**
         * Decoding gives F for the JSON string "F". Any string other than "F" or "T" makes default
         * Json decoding throw.
         */
        @SerialName("F") F("F"),
        @SerialName("T") T("T");
    }

    /**
     * The wire names are matched exactly. A key spelled differently, even only in case, fails
     * decoding under default Json settings instead of mapping to a constant.
     */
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
        /**
         * UNKNOWN is only used when the payload literally contains "UNKNOWN". An unlisted string
         * still fails decoding instead of falling back to it.
         */
        @SerialName("UNKNOWN") Unknown("UNKNOWN");
    }
}
