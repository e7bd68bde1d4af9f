package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CardSystemDto private constructor(
	@SerialName("ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION") val allowCustomerDeviceNumberAllocation: Boolean? = null,
	@SerialName("ALLOW_EMERGENCY_ACCESS_WITH_KEYPAD") val allowEmergencyAccessWithKeypad: AllowEmergencyAccessWithKeypad? = null,
	@SerialName("ALLOW_REQUEST_ACCESS") val allowRequestAccess: String? = null,
	@SerialName("ANDROID_HCE_MANAGEMENT") val androidHceManagement: AndroidHceManagementDto? = null,
	@SerialName("APPLE_ACCESS_MANAGEMENT") val appleAccessManagement: AppleAccessManagementDto? = null,
	@SerialName("APPLICATION_ID") val applicationId: String? = null,
	@SerialName("APP_ID_DIVERSIFICATION_SCHEME") val appIdDiversificationScheme: Int? = null,
	@SerialName("ATTESTATION_CERTIFICATE") val attestationCertificate: FidoAttestationCertificateDto? = null,
	@SerialName("AUTH_KEYS") val authKeys: Array<KeyDto>? = null,
	@SerialName("AUTO_GENERATE_WEB_PROVISIONING_REQUEST") val autoGenerateWebProvisioningRequest: Boolean? = null,
	@SerialName("A_E_S_KEY") val aESKey: String? = null,
	@SerialName("BUILDING_SYSTEM") val buildingSystem: BuildingSystemDto? = null,
	@SerialName("BUILDING_SYSTEM_KEY") val buildingSystemKey: Long? = null,
	@SerialName("B_L_E_SELF_ENROLLMENT") val bLESelfEnrollment: String? = null,
	@SerialName("CALCULATED") val calculated: CalculatedDto? = null,
	@SerialName("CARD_BACKSIDE_U_R_L") val cardBacksideURL: String? = null,
	@SerialName("CARD_DATA_MODEL") val cardDataModel: CardDataModel? = null,
	@SerialName("CARD_DESIGN") val cardDesign: String? = null,
	@SerialName("CARD_FORMAT_KEY") val cardFormatKey: Long? = null,
	@SerialName("CARD_MANAGEMENT") val cardManagement: CardManagementDto? = null,
	@SerialName("CARD_NUMBER_ALLOCATION") val cardNumberAllocation: String? = null,
	@SerialName("CARD_NUMBER_RANGE") val cardNumberRange: String? = null,
	@SerialName("CARD_SYSTEM_KEY") val cardSystemKey: Long? = null,
	@SerialName("CARD_SYSTEM_SEQUENCE") val cardSystemSequence: Long? = null,
	@SerialName("CARD_U_R_L") val cardURL: String? = null,
	@SerialName("CERTIFICATE_AUTHORITY_KEY") val certificateAuthorityKey: Long? = null,
	@SerialName("CERTIFICATE_AUTHORITY_PROFILE_KEY") val certificateAuthorityProfileKey: Long? = null,
	@SerialName("CERTIFICATE_RENEWAL") val certificateRenewal: String? = null,
	@SerialName("COMPANY_KEY") val companyKey: Long? = null,
	@SerialName("COPY_ACCESS_APPLICATION") val copyAccessApplication: Boolean? = null,
	@SerialName("CREDENTIAL_CONFIG_URL") val credentialConfigUrl: String? = null,
	@SerialName("CUSTOM") val custom: String? = null,
	@SerialName("DELETED") val deleted: Long? = null,
	@SerialName("DESCRIPTION") val description: String? = null,
	@SerialName("DESFIRE_APP_IDS") val desfireAppIds: DesfireAppIdsDto? = null,
	@SerialName("DESFIRE_TYPE") val desfireType: DesfireType? = null,
	@SerialName("ENC_KEYS") val encKeys: Array<KeyDto>? = null,
	@SerialName("EXTENSION") val extension: String? = null,
	@SerialName("FACILITY") val facility: String? = null,
	@SerialName("GENERIC_CREDENTIAL_FORMAT_KEY") val genericCredentialFormatKey: Long? = null,
	@SerialName("HAS_DESFIRE_EMULATION") val hasDesfireEmulation: Boolean? = null,
	@SerialName("HAS_DESFIRE_FORMAT") val hasDesfireFormat: Boolean? = null,
	@SerialName("ISO_DF_NAME") val isoDfName: String? = null,
	@SerialName("IS_DEFAULT_ACCESS_CONTROL") val isDefaultAccessControl: Boolean? = null,
	@SerialName("IS_DIVERSIFIED_ALL_KEYS") val isDiversifiedAllKeys: Boolean? = null,
	@SerialName("IS_GUEST") val isGuest: String? = null,
	@SerialName("KEYSET_APP") val keysetApp: Array<KeySetDto>? = null,
	@SerialName("KEYSET_LEAF") val keysetLeaf: Array<KeySetDto>? = null,
	@SerialName("KEYSET_SIGN") val keysetSign: Array<KeySetDto>? = null,
	@SerialName("KEY_GENERATION_TYPE") val keyGenerationType: KeyGenerationType? = null,
	@SerialName("LINKED_TO_SENSOR_PROFILE_KEYS") val linkedToSensorProfileKeys: Array<Long>? = null,
	@SerialName("MIFARE_CUSTOM") val mifareCustom: String? = null,
	@SerialName("MODIFIED") val modified: Long? = null,
	@SerialName("MODIFIER") val modifier: String? = null,
	@SerialName("NAME") val name: String? = null,
	@SerialName("OBJECT_ID") val objectId: String? = null,
	@SerialName("READERS") val readers: Array<ReaderDto>? = null,
	@SerialName("REFERENCE_CARD_SYSTEMS") val referenceCardSystems: Array<NFCCardSystemResponse>? = null,
	@SerialName("REFERENCE_CARD_SYSTEM_PARAMETER") val referenceCardSystemParameter: NFCCardSystemParamDto? = null,
	@SerialName("REFERENCE_TRANSPORT_CHANNELS") val referenceTransportChannels: Array<ReferenceTransportChannels>? = null,
	@SerialName("SELF_ENROLLMENT_DOMAINS") val selfEnrollmentDomains: String? = null,
	@SerialName("SELF_ENROLLMENT_SOCIALS") val selfEnrollmentSocials: String? = null,
	@SerialName("SIGNATURE_VERIFICATION") val signatureVerification: Boolean? = null,
	@SerialName("SUN_APP_CONFIG") val sunAppConfig: String? = null,
	@SerialName("SUN_APP_DATA") val sunAppData: String? = null,
	@SerialName("TRANSACTION_TIMER") val transactionTimer: Int? = null,
	@SerialName("TRANSPORT_CHANNEL") val transportChannel: TransportChannel? = null,
	@SerialName("VERSION") val version: Int? = null,
	@SerialName("WINDOWS_HELLO_CERTIFICATE") val windowsHelloCertificate: String? = null,
	@SerialName("WINDOWS_HELLO_COMPATIBLE") val windowsHelloCompatible: String? = null,
) {
	// A data class prints array properties by identity rather than by content, so this override
	// replaces that output. contentToString lists the elements and also accepts a null array,
	// printing "null". A new array property must use the same call here.
	override fun toString(): String {
		// Properties appear in constructor order. A property added to the constructor is not
		// printed until it is also added here.
		return "CardSystemDto(" +
				"allowCustomerDeviceNumberAllocation=$allowCustomerDeviceNumberAllocation, " +
				"allowEmergencyAccessWithKeypad=$allowEmergencyAccessWithKeypad, " +
				"allowRequestAccess=$allowRequestAccess, " +
				"androidHceManagement=$androidHceManagement, " +
				"appleAccessManagement=$appleAccessManagement, " +
				"applicationId=$applicationId, " +
				"appIdDiversificationScheme=$appIdDiversificationScheme, " +
				"attestationCertificate=$attestationCertificate, " +
				"authKeys=${authKeys.contentToString()}, " +
				"autoGenerateWebProvisioningRequest=$autoGenerateWebProvisioningRequest, " +
				"aESKey=$aESKey, " +
				"buildingSystem=$buildingSystem, " +
				"buildingSystemKey=$buildingSystemKey, " +
				"bLESelfEnrollment=$bLESelfEnrollment, " +
				"calculated=$calculated, " +
				"cardBacksideURL=$cardBacksideURL, " +
				"cardDataModel=$cardDataModel, " +
				"cardDesign=$cardDesign, " +
				"cardFormatKey=$cardFormatKey, " +
				"cardManagement=$cardManagement, " +
				"cardNumberAllocation=$cardNumberAllocation, " +
				"cardNumberRange=$cardNumberRange, " +
				"cardSystemKey=$cardSystemKey, " +
				"cardSystemSequence=$cardSystemSequence, " +
				"cardURL=$cardURL, " +
				"certificateAuthorityKey=$certificateAuthorityKey, " +
				"certificateAuthorityProfileKey=$certificateAuthorityProfileKey, " +
				"certificateRenewal=$certificateRenewal, " +
				"companyKey=$companyKey, " +
				"copyAccessApplication=$copyAccessApplication, " +
				"credentialConfigUrl=$credentialConfigUrl, " +
				"custom=$custom, " +
				"deleted=$deleted, " +
				"description=$description, " +
				"desfireAppIds=$desfireAppIds, " +
				"desfireType=$desfireType, " +
				"encKeys=${encKeys.contentToString()}, " +
				"extension=$extension, " +
				"facility=$facility, " +
				"genericCredentialFormatKey=$genericCredentialFormatKey, " +
				"hasDesfireEmulation=$hasDesfireEmulation, " +
				"hasDesfireFormat=$hasDesfireFormat, " +
				"isoDfName=$isoDfName, " +
				"isDefaultAccessControl=$isDefaultAccessControl, " +
				"isDiversifiedAllKeys=$isDiversifiedAllKeys, " +
				"isGuest=$isGuest, " +
				"keysetApp=${keysetApp.contentToString()}, " +
				"keysetLeaf=${keysetLeaf.contentToString()}, " +
				"keysetSign=${keysetSign.contentToString()}, " +
				"keyGenerationType=$keyGenerationType, " +
				"linkedToSensorProfileKeys=${linkedToSensorProfileKeys.contentToString()}, " +
				"mifareCustom=$mifareCustom, " +
				"modified=$modified, " +
				"modifier=$modifier, " +
				"name=$name, " +
				"objectId=$objectId, " +
				"readers=${readers.contentToString()}, " +
				"referenceCardSystems=${referenceCardSystems.contentToString()}, " +
				"referenceCardSystemParameter=$referenceCardSystemParameter, " +
				"referenceTransportChannels=${referenceTransportChannels.contentToString()}, " +
				"selfEnrollmentDomains=$selfEnrollmentDomains, " +
				"selfEnrollmentSocials=$selfEnrollmentSocials, " +
				"signatureVerification=$signatureVerification, " +
				"sunAppConfig=$sunAppConfig, " +
				"sunAppData=$sunAppData, " +
				"transactionTimer=$transactionTimer, " +
				"transportChannel=$transportChannel, " +
				"version=$version, " +
				"windowsHelloCertificate=$windowsHelloCertificate, " +
				"windowsHelloCompatible=$windowsHelloCompatible" +
				")"
	}

	// kotlinx.serialization encodes an enum by its constant name, not by the value field. The JSON
	// therefore carries a name such as EMERGENCY_ACCESS_WITH_PIN, and value plays no part in
	// decoding.
	enum class AllowEmergencyAccessWithKeypad(val value: Int) {
		EMERGENCY_ACCESS_FREE(0),
		EMERGENCY_ACCESS_WITH_PIN(1),
		EMERGENCY_ACCESS_WITHOUT_PIN(2),
	}

	// On the wire this enum is the constant name. Renaming a constant changes which JSON this
	// accepts, while editing a number does not. Each value matches the ordinal in declaration
	// order, for example ITEM_APPLICATION is 3 and is the fourth constant. Reordering the
	// constants breaks that match for any code that mixes value with ordinal.
	@Serializable
	enum class CardDataModel(val value: Int) {
		CARD_SYSTEM(0),
		READER(1),
		LOCK(2),
		ITEM_APPLICATION(3),
		CARD_FORMAT_CATALOG(4),
		SITE(5),
	}

	// Decoding uses the names NONE, SW and HW. The numbers 0 to 2 are only reachable through
	// value.
	@Serializable
	enum class DesfireType(val value: Int) {
		NONE(0),
		SW(1),
		HW(2),
	}

	// Decoding uses the constant names, so LEGICKEYSET must match the JSON text exactly, without
	// an underscore.
	@Serializable
	enum class KeyGenerationType(val value: Int) {
		DEFAULT(0),
		SUSI_KEYSET(1),
		LEGICKEYSET(2),
	}

	// This enum is the element type of the referenceTransportChannels array. Each element is
	// decoded by name, in the same way as a single enum property.
	@Serializable
	enum class ReferenceTransportChannels(val value: Int) {
		BLUETOOTH_LE(0),
		BLUETOOTH_LISTENING(1),
		BLUETOOTH_LE_PHONE(2),
	}

	// A transportChannel value other than these two names makes the whole CardSystemDto fail to
	// decode. The field defaulting to null does not cover a bad value.
	@Serializable
	enum class TransportChannel(val value: Int) {
		SMART_MEDIA_TECH(0),
		FIDO(1),
	}
}
