/*
 * Describes one card system record as exchanged with the server in JSON, mapping each
 * upper-snake-case key to a camel-case Kotlin property through kotlinx.serialization. Every
 * property is nullable and defaults to null, so a payload that omits a key decodes with that
 * property set to null. With the default Json settings, properties still equal to their null
 * default are left out when encoding. Fixed-choice keys decode into nested enums whose constants
 * carry their wire string in `value`, but the serializer itself matches on the @SerialName text,
 * not on `value`. Nested objects such as keys, readers and management settings are other
 * serializable DTOs, which the generated serializer decodes in turn.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because this is a data class with Array properties, equals and hashCode compare authKeys,
 * encKeys, the keyset arrays, readers and the other arrays by reference. Two instances decoded
 * from identical JSON are therefore not equal unless those fields are null or point to the same
 * array objects, so use contentEquals when content matters. copy() also shares these arrays with
 * the original instead of duplicating them.
 */
@Serializable
data class CardSystemDto(
    @SerialName("ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION")
    val allowCustomerDeviceNumberAllocation: Boolean? = null,
    @SerialName("ALLOW_EMERGENCY_ACCESS_WITH_KEYPAD")
    val allowEmergencyAccessWithKeypad:AllowEmergencyAccessWithKeypad? = null,
    @SerialName("ALLOW_REQUEST_ACCESS")
    val allowRequestAccess:String? = null,
    @SerialName("ANDROID_HCE_MANAGEMENT")
    val androidHceManagement: AndroidHceManagementDto? = null,
    @SerialName("APPLE_ACCESS_MANAGEMENT")
    val appleAccessManagement: AppleAccessManagementDto? = null,
    @SerialName("APPLICATION_ID")
    val applicationId: String? = null,
    @SerialName("APP_ID_DIVERSIFICATION_SCHEME")
    val appIdDiversificationScheme: Int? = null,
    @SerialName("ATTESTATION_CERTIFICATE")
    val attestationCertificate: FidoAttestationCertificateDto? = null,
    @SerialName("AUTH_KEYS")
    val authKeys: Array<KeyDto>? = null,
    @SerialName("AUTO_GENERATE_WEB_PROVISIONING_REQUEST")
    val autoGenerateWebProvisioningRequest: Boolean? = null,
    @SerialName("A_E_S_KEY")
    val aESKey: String? = null,
    @SerialName("BUILDING_SYSTEM")
    val buildingSystem: BuildingSystemDto? = null,
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName("B_L_E_SELF_ENROLLMENT")
    val bLESelfEnrollment: String? = null,
    @SerialName("CALCULATED")
    val calculated: CalculatedDto? = null,
    @SerialName("CARD_BACKSIDE_U_R_L")
    val cardBacksideURL: String? = null,
    @SerialName("CARD_DATA_MODEL")
    val cardDataModel: CardDataModel? = null,
    @SerialName("CARD_DESIGN")
    val cardDesign: String? = null,
    @SerialName("CARD_FORMAT_KEY")
    val cardFormatKey: Long? = null,
    @SerialName("CARD_MANAGEMENT")
    val cardManagement: CardManagementDto? = null,
    @SerialName("CARD_NUMBER_ALLOCATION")
    val cardNumberAllocation:String? = null,
    @SerialName("CARD_NUMBER_RANGE")
    val cardNumberRange:String? = null,
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    @SerialName("CARD_SYSTEM_SEQUENCE")
    val cardSystemSequence: Long? = null,
    @SerialName("CARD_U_R_L")
    val cardURL: String? = null,
    @SerialName("CERTIFICATE_AUTHORITY_KEY")
    val certificateAuthorityKey: Long? = null,
    @SerialName("CERTIFICATE_AUTHORITY_PROFILE_KEY")
    val certificateAuthorityProfileKey: Long? = null,
    @SerialName("CERTIFICATE_RENEWAL")
    val certificateRenewal: String? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("COPY_ACCESS_APPLICATION")
    val copyAccessApplication: Boolean? = null,
    @SerialName("CREDENTIAL_CONFIG_URL")
    val credentialConfigUrl: String? = null,
    @SerialName("CUSTOM")
    val custom: String? = null,
    @SerialName("DELETED")
    val deleted: Long? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("DESFIRE_APP_IDS")
    val desfireAppIds: DesfireAppIdsDto? = null,
    @SerialName("DESFIRE_TYPE")
    val desfireType: DesfireType? = null,
    @SerialName("ENC_KEYS")
    val encKeys: Array<KeyDto>? = null,
    @SerialName("EXTENSION")
    val extension: String? = null,
    @SerialName("FACILITY")
    val facility: String? = null,
    @SerialName("GENERIC_CREDENTIAL_FORMAT_KEY")
    val genericCredentialFormatKey: Long? = null,
    @SerialName("HAS_DESFIRE_EMULATION")
    val hasDesfireEmulation:Boolean? = null,
    @SerialName("HAS_DESFIRE_FORMAT")
    val hasDesfireFormat:Boolean? = null,
    @SerialName("ISO_DF_NAME")
    val isoDfName: String? = null,
    @SerialName("IS_DEFAULT_ACCESS_CONTROL")
    val isDefaultAccessControl: Boolean? = null,
    @SerialName("IS_DIVERSIFIED_ALL_KEYS")
    val isDiversifiedAllKeys: Boolean? = null,
    @SerialName("IS_GUEST")
    val isGuest: String? = null,
    @SerialName("KEYSET_APP")
    val keysetApp: Array<KeySetDto>? = null,
    @SerialName("KEYSET_LEAF")
    val keysetLeaf: Array<KeySetDto>? = null,
    @SerialName("KEYSET_SIGN")
    val keysetSign: Array<KeySetDto>? = null,
    @SerialName("KEY_GENERATION_TYPE")
    val keyGenerationType: KeyGenerationType? = null,
    @SerialName("LINKED_TO_SENSOR_PROFILE_KEYS")
    val linkedToSensorProfileKeys: Array<Long>? = null,
    @SerialName("MIFARE_CUSTOM")
    val mifareCustom: String? = null,
    @SerialName("MODIFIED")
    val modified: Long? = null,
    @SerialName("MODIFIER")
    val modifier: String? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("OBJECT_ID")
    val objectId: String? = null,
    @SerialName("READERS")
    val readers: Array<ReaderDto>? = null,
    @SerialName("REFERENCE_CARD_SYSTEMS")
    val referenceCardSystems: Array<NFCCardSystemResponse>? = null,
    @SerialName("REFERENCE_CARD_SYSTEM_PARAMETER")
    val referenceCardSystemParameter: NFCCardSystemParamDto? = null,
    @SerialName("REFERENCE_TRANSPORT_CHANNELS")
    val referenceTransportChannels: Array<ReferenceTransportChannels>? = null,
    @SerialName("SELF_ENROLLMENT_DOMAINS")
    val selfEnrollmentDomains: String? = null,
    @SerialName("SELF_ENROLLMENT_SOCIALS")
    val selfEnrollmentSocials: String? = null,
    @SerialName("SIGNATURE_VERIFICATION")
    val signatureVerification: Boolean? = null,
    @SerialName("SUN_APP_CONFIG")
    val sunAppConfig: String? = null,
    @SerialName("SUN_APP_DATA")
    val sunAppData: String? = null,
    @SerialName("TRANSACTION_TIMER")
    val transactionTimer: Int? = null,
    @SerialName("TRANSPORT_CHANNEL")
    val transportChannel: TransportChannel? = null,
    @SerialName("VERSION")
    val version: Int? = null,
    @SerialName("WINDOWS_HELLO_CERTIFICATE")
    val windowsHelloCertificate: String? = null,
    @SerialName("WINDOWS_HELLO_COMPATIBLE")
    val windowsHelloCompatible: String? = null
) {
    /**
     * Wire strings are the single letters "F" and "T", not JSON booleans, so true or false in the
     * payload will not decode into this enum.
     */
    @Serializable
    enum class AllowEmergencyAccessWithKeypad(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T");
    }

    // Decoding needs an exact, case-sensitive match on one of the six wire strings below. For
    // example, "desfire_fido" fails while "DESFIRE_FIDO" gives DesfireFido. Under default Json
    // settings an unmatched string throws instead of becoming null.
    @Serializable
    enum class CardDataModel(val value: String) {
        /**
         * The Kotlin constant name differs from the wire text: name gives "DesfireEv3SunNdef",
         * while value and the JSON form are both "DESFIRE_EV3_SUN_NDEF". Use value when passing
         * the string to anything that expects the server's spelling.
         */
        @SerialName("DESFIRE_EV3_SUN_NDEF") DesfireEv3SunNdef("DESFIRE_EV3_SUN_NDEF"),
        @SerialName("DESFIRE_FIDO") DesfireFido("DESFIRE_FIDO"),
        @SerialName("DESFIRE_GENERIC") DesfireGeneric("DESFIRE_GENERIC"),
        @SerialName("DESFIRE_LEAF") DesfireLeaf("DESFIRE_LEAF"),
        @SerialName("DESFIRE_WIEGAND") DesfireWiegand("DESFIRE_WIEGAND"),
        @SerialName("TLV_FORMAT") TlvFormat("TLV_FORMAT");
    }

    // Only ACCESS_CONTROL and EXTERNAL_APPLICATION decode into desfireType. Under default
    // settings, any other string makes the whole CardSystemDto fail to decode, not just this
    // property.
    @Serializable
    enum class DesfireType(val value: String) {
        @SerialName("ACCESS_CONTROL") AccessControl("ACCESS_CONTROL"),
        @SerialName("EXTERNAL_APPLICATION") ExternalApplication("EXTERNAL_APPLICATION");
    }

    @Serializable
    enum class KeyGenerationType(val value: String) {
        /**
         * HSM is the only accepted string; by default any other value fails decoding.
         */
        @SerialName("HSM") Hsm("HSM");
    }

    /**
     * Same entries as TransportChannel, but a distinct type; convert by `value`, not by casting.
     */
    @Serializable
    enum class ReferenceTransportChannels(val value: String) {
        /**
         * This enum is the element type of referenceTransportChannels. One unrecognised channel
         * string anywhere in that JSON array therefore fails decoding of the entire array and of
         * the enclosing object, not just that element.
         */
        @SerialName("ANDROID_HCE") AndroidHce("ANDROID_HCE"),
        @SerialName("APPLE_ACCESS") AppleAccess("APPLE_ACCESS"),
        @SerialName("APPLE_VAS") AppleVas("APPLE_VAS"),
        @SerialName("EMAIL_SMS") EmailSms("EMAIL_SMS"),
        @SerialName("HID_ICLASS") HidIclass("HID_ICLASS"),
        @SerialName("PHYSICAL_DESFIRE") PhysicalDesfire("PHYSICAL_DESFIRE"),
        @SerialName("SAFETRUST_BLE") SafetrustBle("SAFETRUST_BLE");
    }

    // Backs the single transportChannel property. Its seven constants and wire strings line up one
    // for one with ReferenceTransportChannels, so a value accepted in one is accepted in the
    // other.
    @Serializable
    enum class TransportChannel(val value: String) {
        /**
         * Because the constant names also match, ReferenceTransportChannels.valueOf(channel.name)
         * gives the same result as a lookup by value. For example, AndroidHce maps to AndroidHce,
         * whose value is "ANDROID_HCE" in both enums.
         */
        @SerialName("ANDROID_HCE") AndroidHce("ANDROID_HCE"),
        @SerialName("APPLE_ACCESS") AppleAccess("APPLE_ACCESS"),
        @SerialName("APPLE_VAS") AppleVas("APPLE_VAS"),
        @SerialName("EMAIL_SMS") EmailSms("EMAIL_SMS"),
        @SerialName("HID_ICLASS") HidIclass("HID_ICLASS"),
        @SerialName("PHYSICAL_DESFIRE") PhysicalDesfire("PHYSICAL_DESFIRE"),
        @SerialName("SAFETRUST_BLE") SafetrustBle("SAFETRUST_BLE");
    }

    companion object {
    }
}
