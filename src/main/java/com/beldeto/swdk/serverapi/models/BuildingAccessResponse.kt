/*
 * Describes one JSON payload as an immutable model that kotlinx.serialization can encode and
 * decode. Each property is nullable and defaults to null, so a payload that leaves out any key
 * still decodes, and the missing property reads as null. Nested payloads map to other model types,
 * which must themselves be serializable for the generated serializer to compile. The four nested
 * enums turn the fixed string values of four keys into typed constants.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingAccessResponse(
	@SerialName(value="ACTIVATION_DISTANCE")
	val activationDistance: Int? = null,
    @SerialName(value="BUILDING_ACCESS_KEY")
    val buildingAccessKey: Long? = null,
	@SerialName(value="CARD_NUMBER")
	val cardNumber: Long? = null,
	@SerialName(value="CARD_SYSTEM_KEY")
	val cardSystemKey: Long? = null,
    @SerialName(value="ACCESS_RULES")
    val accessRules: Array<AccessRuleRetrievingResponse>? = null,
	@SerialName(value="APPLE_ACCESS_CARD_URL")
	val appleAccessCardUrl: String? = null,
	@SerialName(value="BUILDING_SYSTEM")
	val buildingSystem: BuildingSystemRetrievingResponse? = null,
	@SerialName(value="BUILDING_SYSTEM_VISUAL_TEMPLATE_KEY")
	val buildingSystemVisualTemplateKey: Long? = null,
	@SerialName(value="B_L_E_SELF_ENROLLMENT")
	val bLESelfEnrollment: String? = null,
	@SerialName(value="CARD_BACKSIDE_U_R_L")
	val cardBacksideURL: String? = null,
	@SerialName(value="CARD_INFO")
	val cardInfo: String? = null,
	// Card info signature
	@SerialName(value="CARD_INFO_SIGNATURE")
	val cardInfoSignature: String? = null,
	@SerialName(value="CARD_SYSTEM")
	val cardSystem: CardSystemBaseResponse? = null,
	@SerialName(value="CARD_U_R_L")
	val cardURL: String? = null,
	@SerialName(value="CARD_WIEGAND")
	val cardWiegand: String? = null,
	// Card Weigand Signature
	@SerialName(value="CARD_WIEGAND_SIGNATURE")
	val cardWiegandSignature: String? = null,
	@SerialName(value="CERTIFICATE")
	val certificate: String? = null,
	@SerialName(value="CERTIFICATES")
	val certificates: CertificateDto? = null,
	@SerialName(value="CERTIFICATES_KEY")
	val certificatesKey: Long? = null,
	@SerialName(value="CHECK_ADD_TO_APPLE_WALLET_RESULT")
	val checkAddToAppleWalletResult: CheckAddToAppleWalletResult? = null,
	@SerialName(value="CHECK_SUM")
	val checkSum: String? = null,
	@SerialName(value="COMPANY_KEY")
	val companyKey: Long? = null,
    @SerialName(value="CREDENTIAL_CANVAS_DATA")
    val credentialCanvasData: Array<CredentialCanvasInfo>? = null,
	@SerialName(value="CUSTOM")
	val custom: BuildingAccessCustomDto? = null,
	// Custom Card wiegand
	@SerialName(value="CUSTOM_CARD_WIEGAND")
	val customCardWiegand: String? = null,
	@SerialName(value="DELETED")
	val deleted: Long? = null,
	// Device UDID
	@SerialName(value="DEVICE_U_D_I_D")
	val deviceUDID: String? = null,
	@SerialName(value="ENABLE_ADD_TO_APPLE_ACCESS_WALLET")
	val enableAddToAppleAccessWallet: Boolean? = null,
	@SerialName(value="EXPIRY")
	val expiry: Long? = null,
	// List of tags
	@SerialName(value="HASH_TAGS")
	val hashTags: Array<TagDto>? = null,
	// is this user a guest
	@SerialName(value="IS_GUEST")
	val isGuest: String? = null,
	@SerialName(value="IS_SUPPORT_PASS_DESIGN")
	val isSupportPassDesign: Boolean? = null,
	// Last location
	@SerialName(value="LAST_LOCATION")
	val lastLocation: String? = null,
	// Last used
	@SerialName(value="LAST_USED")
	val lastUsed: Long? = null,
	@SerialName(value="LEASHING_V3_STATUS")
	val leashingV3Status: LeashingV3Status? = null,
	@SerialName(value="LICENSE_AGREEMENT_STATUS")
	val licenseAgreementStatus: LicenseAgreementStatus? = null,
	// license agreement type
	@SerialName(value="LICENSE_AGREEMENT_TYPE")
	val licenseAgreementType: String? = null,
	@SerialName(value="LOGO_U_R_L")
	val logoURL: String? = null,
	@SerialName(value="PSKCF")
	val pskcf: String? = null,
	// Raw l f data
	@SerialName(value="RAW_LF_DATA")
	val rawLfData: String? = null,
	// Raw l f data with manchester decoded.
	@SerialName(value="RAW_LF_DATA_WITH_MANCHESTER_DECODED")
	val rawLfDataWithManchesterDecoded: String? = null,
	@SerialName(value="RAW_WIEGAND_ALIGN")
	val rawWiegandAlign: Int? = null,
	// Raw Wiegand data
	@SerialName(value="RAW_WIEGAND_DATA")
	val rawWiegandData: String? = null,
	@SerialName(value="READER_KEY")
	val readerKey: Long? = null,
	@SerialName(value="REFERENCE_TRANSPORT_CHANNELS")
	val referenceTransportChannels: Array<ReferenceTransportChannels>? = null,
	// Relay lock Wiegand signature.
	@SerialName(value="RELAY_LOCK_WIEGAND_SIGNATURE")
	val relayLockWiegandSignature: String? = null,
	@SerialName(value="REQUEST_OBJECT_ID")
	val requestObjectId: String? = null,
	// The scanning status
	@SerialName(value="SCANNING_STATUS")
	val scanningStatus: ScanningStatus? = null,
	// Serial number
	@SerialName(value="SERIAL_NUMBER")
	val serialNumber: String? = null,
	@SerialName(value="START_TIME")
	val startTime: Long? = null,
    @SerialName(value="SYNC_ACCESS_RULES")
    val syncAccessRules: Array<AccessRuleRetrievingResponse>? = null,
	@SerialName(value="SYNC_CERTIFICATES")
	val syncCertificates: CertificateDto? = null,
	@SerialName(value="TIMESTAMP")
	val timestamp: Long? = null,
	@SerialName(value="TRANSMIT_TIMES")
	val transmitTimes: Int? = null,
	@SerialName(value="USER")
	val user: UserResponseDto? = null,
	@SerialName(value="USER_KEY")
	val userKey: Long? = null,
	// user pin
	@SerialName(value="USER_PIN")
	val userPin: String? = null,
	@SerialName(value="U_I_D")
	val uID: Long? = null,
	@SerialName(value="U_I_D_HEX")
	val uIDHex: String? = null,
	@SerialName(value="VISIBLE")
	val visible: String? = null,
	@SerialName(value="VISUAL_TEMPLATE_KEY")
	val visualTemplateKey: Long? = null,
	@SerialName(value="WALLET_CREDENTIAL_SETTING")
	val walletCredentialSetting: AppWalletCredentialSettingResponse? = null,
	@SerialName(value="WINDOWS_HELLO_CERTIFICATE")
	val windowsHelloCertificate: String? = null,
	@SerialName(value="WINDOWS_HELLO_COMPATIBLE")
	val windowsHelloCompatible: String? = null,
	@SerialName(value="isDummyCredential")
	val isdummycredential: Boolean? = null,
) {

	// The entries have no @SerialName, so the serializer reads and writes the entry names
	// themselves. For example, JSON "T" decodes to T. The value property is not used in that
	// mapping, and any other string makes decoding fail.
	@Serializable
	enum class LeashingV3Status(val value: String) {
        F("F"),
        T("T")
    }

	// Each entry carries an explicit @SerialName, so JSON "PENDING" decodes to Pending rather than
	// needing the text "Pending". If an annotation is removed, the entry's wire name becomes its
	// Kotlin name. The value property repeats the wire string for code that reads it directly.
	@Serializable
	enum class LicenseAgreementStatus(val value: String) {
        @SerialName("APPROVE") Approve("APPROVE"),
        @SerialName("DECLINE") Decline("DECLINE"),
        @SerialName("PENDING") Pending("PENDING")
    }

	// These constants are the element type of the referenceTransportChannels array. With a default
	// Json configuration, a single unrecognised channel string anywhere in the array makes the
	// whole response fail to decode, not just that element. Each wire name is set by @SerialName,
	// so entries can be renamed in Kotlin without changing the format.
	@Serializable
	enum class ReferenceTransportChannels(val value: String) {
        @SerialName("ANDROID_HCE") AndroidHce("ANDROID_HCE"),
        @SerialName("APPLE_ACCESS") AppleAccess("APPLE_ACCESS"),
        @SerialName("APPLE_VAS") AppleVas("APPLE_VAS"),
        @SerialName("EMAIL_SMS") EmailSms("EMAIL_SMS"),
        @SerialName("HID_ICLASS") HidIclass("HID_ICLASS"),
        @SerialName("PHYSICAL_DESFIRE") PhysicalDesfire("PHYSICAL_DESFIRE"),
        @SerialName("SAFETRUST_BLE") SafetrustBle("SAFETRUST_BLE")
    }

	// The scanning status
	@Serializable
	enum class ScanningStatus(val value: String) {
        /**
         * This enum has the same two unannotated entries as LeashingV3Status, with names that
         * match their strings. It is still a separate type, so a value of one cannot be assigned
         * to a property of the other.
         */
        F("F"),
        T("T")
    }
}
