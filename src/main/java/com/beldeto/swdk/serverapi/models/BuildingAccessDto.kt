/*
 * Holds one building-access credential record as the server sends it, decoded and encoded with
 * kotlinx.serialization. Each property maps to an upper-case server key through @SerialName, is
 * nullable and defaults to null, so a key the payload leaves out decodes to null rather than
 * failing. The nested enums limit several string fields to fixed server values. Each enum states
 * its wire string twice: the @SerialName annotation, which the serializer reads, and the value
 * property, which code can read.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingAccessDto(
    @SerialName("ACCESS_RULES")
    val accessRules: Array<AccessRuleDto>? = null,
    @SerialName("ACTIVATION_DISTANCE")
    val activationDistance: Int? = null,
    @SerialName("APPLE_ACCESS_CARD_URL")
    val appleAccessCardUrl: String? = null,
    @SerialName("BUILDING_ACCESS_KEY")
    val buildingAccessKey: Long? = null,
    @SerialName("BUILDING_SYSTEM")
    val buildingSystem: BuildingSystemDto? = null,
    @SerialName("BUILDING_SYSTEM_VISUAL_TEMPLATE_KEY")
    val buildingSystemVisualTemplateKey: Long? = null,
    @SerialName("B_L_E_SELF_ENROLLMENT")
    val bLESelfEnrollment: String? = null,
    @SerialName("CARD_BACKSIDE_U_R_L")
    val cardBacksideURL: String? = null,
    @SerialName("CARD_INFO")
    val cardInfo: String? = null,
    @SerialName("CARD_INFO_SIGNATURE")
    val cardInfoSignature: String? = null,
    @SerialName("CARD_NUMBER")
    val cardNumber: Long? = null,
    @SerialName("CARD_NUMBER_STRING")
    val cardNumberString: String? = null,
    @SerialName("CARD_SYSTEM")
    val cardSystem: CardSystemDto? = null,
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    @SerialName("CARD_U_R_L")
    val cardURL: String? = null,
    @SerialName("CARD_WIEGAND")
    val cardWiegand: String? = null,
    @SerialName("CARD_WIEGAND_SIGNATURE")
    val cardWiegandSignature: String? = null,
    @SerialName("CERTIFICATE")
    val certificate: String? = null,
    @SerialName("CERTIFICATES")
    val certificates: CertificateDto? = null,
    @SerialName("CERTIFICATES_KEY")
    val certificatesKey: Long? = null,
    @SerialName("CHECK_ADD_TO_APPLE_WALLET_RESULT")
    val checkAddToAppleWalletResult: CheckAddToAppleWalletResult? = null,
    @SerialName("CHECK_SUM")
    val checkSum: String? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("CREDENTIAL_CANVAS_DATA")
    val credentialCanvasData: Array<CredentialCanvasInfo>? = null,
    @SerialName("CUSTOM")
    val custom: String? = null,
    @SerialName("CUSTOM_CARD_WIEGAND")
    val customCardWiegand: String? = null,
    @SerialName("DELETED")
    val deleted: Long? = null,
    @SerialName("DEVICE_U_D_I_D")
    val deviceUDID: String? = null,
    @SerialName("ECO_BADGES")
    val ecoBadges: Array<EcoBadgeDto>? = null,
    @SerialName("ENABLE_ADD_TO_APPLE_ACCESS_WALLET")
    val enableAddToAppleAccessWallet: Boolean? = null,
    @SerialName("EXPIRY")
    val expiry: Long? = null,
    @SerialName("GENERATE_TYPE")
    val generateType: GenerateType? = null,
    @SerialName("GENERATE_WEB_PROVISIONING_MESSAGE")
    val generateWebProvisioningMessage: Boolean? = null,
    @SerialName("HASH_TAGS")
    val hashTags: Array<TagDto>? = null,
    @SerialName("IS_GUEST")
    val isGuest: String? = null,
    @SerialName("IS_SUPPORT_PASS_DESIGN")
    val isSupportPassDesign: Boolean? = null,
    @SerialName("LAST_LOCATION")
    val lastLocation: String? = null,
    @SerialName("LAST_USED")
    val lastUsed: Long? = null,
    @SerialName("LEASHING_V3_STATUS")
    val leashingV3Status: LeashingV3Status? = null,
    @SerialName("LICENSE_AGREEMENT_STATUS")
    val licenseAgreementStatus: LicenseAgreementStatus? = null,
    @SerialName("LICENSE_AGREEMENT_TYPE")
    val licenseAgreementType: String? = null,
    @SerialName("LOGO_U_R_L")
    val logoURL: String? = null,
    @SerialName("MODIFIED")
    val modified: Long? = null,
    @SerialName("MODIFIER")
    val modifier: String? = null,
    @SerialName("PSKCF")
    val pskcf: String? = null,
    @SerialName("RAW_LF_DATA")
    val rawLfData: String? = null,
    @SerialName("RAW_LF_DATA_WITH_MANCHESTER_DECODED")
    val rawLfDataWithManchesterDecoded: String? = null,
    @SerialName("RAW_WIEGAND_ALIGN")
    val rawWiegandAlign: Int? = null,
    @SerialName("RAW_WIEGAND_DATA")
    val rawWiegandData: String? = null,
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
    @SerialName("REFERENCE_CARD_SYSTEM_KEY")
    val referenceCardSystemKey: Long? = null,
    @SerialName("REFERENCE_TRANSPORT_CHANNELS")
    val referenceTransportChannels: Array<ReferenceTransportChannels>? = null,
    @SerialName("RELAY_LOCK_WIEGAND_SIGNATURE")
    val relayLockWiegandSignature: String? = null,
    @SerialName("SCANNING_STATUS")
    val scanningStatus: ScanningStatus? = null,
    @SerialName("SERIAL_NUMBER")
    val serialNumber: String? = null,
    @SerialName("START_TIME")
    val startTime: Long? = null,
    @SerialName("SYNC_ACCESS_RULES")
    val syncAccessRules: Array<AccessRuleDto>? = null,
    @SerialName("SYNC_CERTIFICATES")
    val syncCertificates: CertificateDto? = null,
    @SerialName("TIMESTAMP")
    val timestamp: Long? = null,
    @SerialName("TRANSMIT_TIMES")
    val transmitTimes: Int? = null,
    @SerialName("USER")
    val user: UserDto? = null,
    @SerialName("USER_KEY")
    val userKey: Long? = null,
    @SerialName("USER_PIN")
    val userPin: String? = null,
    @SerialName("U_I_D")
    val uID: Long? = null,
    @SerialName("U_I_D_HEX")
    val uIDHex: String? = null,
    @SerialName("VERSION")
    val version: Int? = null,
    @SerialName("VISIBLE")
    val visible: String? = null,
    @SerialName("VISUAL_TEMPLATE_KEY")
    val visualTemplateKey: Long? = null,
    @SerialName("WALLET_CREDENTIAL_SETTING")
    val walletCredentialSetting: AppWalletCredentialSettingResponse? = null,
    @SerialName("WINDOWS_HELLO_CERTIFICATE")
    val windowsHelloCertificate: String? = null,
    @SerialName("WINDOWS_HELLO_COMPATIBLE")
    val windowsHelloCompatible: String? = null,
    @SerialName("isDummyCredential")
    val isdummycredential: Boolean? = null
) {
    // Backs generateType. In every constant the value string equals its @SerialName, so either can
    // be sent back to the server; changing only value leaves the wire form unchanged.
    @Serializable
    enum class GenerateType(val value: String) {
        /**
         * Decodes from the exact string "CD".
         */
        @SerialName("CD") Cd("CD"),
        /**
         * Decodes from the exact string "URL_DOWNLOAD".
         */
        @SerialName("URL_DOWNLOAD") UrlDownload("URL_DOWNLOAD"),
    }

    // Backs licenseAgreementStatus. The related licenseAgreementType field stays a plain String,
    // so only the status is checked against a fixed set.
    @Serializable
    enum class LicenseAgreementStatus(val value: String) {
        /**
         * Decodes from "APPROVE".
         */
        @SerialName("APPROVE") Approve("APPROVE"),
        @SerialName("DECLINE") Decline("DECLINE"),
        /**
         * A third state besides approve and decline, so callers must not treat the status as a
         * yes/no flag.
         */
        @SerialName("PENDING") Pending("PENDING"),
    }

    // Backs scanningStatus. The server sends the flag as a quoted letter rather than a JSON
    // boolean, so a mapping to Boolean has to be written explicitly.
    @Serializable
    enum class ScanningStatus(val value: String) {
        /**
         * The wire strings are single letters and are matched case-sensitively.
         */
        @SerialName("F") F("F"),
        /**
         * Decodes from "T". With F it forms the only two accepted letters.
         */
        @SerialName("T") T("T"),
    }

    // Has the same two letters as ScanningStatus but is a separate type, so a value of one cannot
    // be assigned to the other field without converting it.
    @Serializable
    enum class LeashingV3Status(val value: String) {
        /**
         * Decodes from "F".
         */
        @SerialName("F") F("F"),
        /**
         * Decodes from "T".
         */
        @SerialName("T") T("T"),
    }

    // Used as the element type of referenceTransportChannels. The array keeps the order of the
    // server list and any duplicates, because no set or sorting is applied.
    @Serializable
    enum class ReferenceTransportChannels(val value: String) {
        /**
         * A server string not listed here makes kotlinx.serialization reject the whole DTO, unless
         * the Json instance coerces unknown values to the null default.
         */
        @SerialName("ANDROID_HCE") AndroidHce("ANDROID_HCE"),
        /**
         * Decodes from "APPLE_ACCESS". It is separate from APPLE_VAS below.
         */
        @SerialName("APPLE_ACCESS") AppleAccess("APPLE_ACCESS"),
        @SerialName("APPLE_VAS") AppleVas("APPLE_VAS"),
        @SerialName("EMAIL_SMS") EmailSms("EMAIL_SMS"),
        /**
         * Decodes from "HID_ICLASS".
         */
        @SerialName("HID_ICLASS") HidIclass("HID_ICLASS"),
        @SerialName("PHYSICAL_DESFIRE") PhysicalDesfire("PHYSICAL_DESFIRE"),
        @SerialName("SAFETRUST_BLE") SafetrustBle("SAFETRUST_BLE"),
    }
}
