/*
 * Maps a card-system record, sent as JSON with upper-snake-case keys, onto a Kotlin data class
 * through kotlinx.serialization. Plain settings arrive as strings, booleans or Longs. Key lists,
 * readers and several settings blocks decode into other model types, held in arrays or nested
 * objects. Fields that take a fixed set of words decode into the nested enums, and each enum
 * repeats its wire string in a value property for use outside serialization. The class holds no
 * logic and no shared state; it is built only by decoding or by its constructor.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a key missing from the JSON decodes to null
 * rather than failing, and callers must null-check each one. The SerialName on each property fixes
 * the JSON key, so a Kotlin property can be renamed without changing the wire format, but editing
 * a SerialName string breaks decoding of existing payloads. Several properties are arrays, and the
 * generated equals and hashCode compare arrays by reference, so two responses decoded from
 * identical JSON with any non-null array are not equal.
 */
@Serializable
data class CardSystemBaseResponse(
    @SerialName("ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION")
    val allowCustomerDeviceNumberAllocation: Boolean?=null,
    @SerialName("ALLOW_EMERGENCY_ACCESS_WITH_KEYPAD")
    val allowEmergencyAccessWithKeypad: AllowEmergencyAccessWithKeypad?=null,
    @SerialName("ALLOW_REQUEST_ACCESS")
    val allowRequestAccess: String?=null,
    @SerialName("APPLICATION_ID")
    val applicationId: String?=null,
    @SerialName("APP_KEYS")
    val appKeys: Array<KeyDto>?=null,
    @SerialName("AUTH_KEYS")
    val authKeys: Array<KeyDto>?=null,
    @SerialName("AUTO_GENERATE_WEB_PROVISIONING_REQUEST")
    val autoGenerateWebProvisioningRequest: Boolean?=null,
    @SerialName("A_E_S_KEY")
    val aESKey: String?=null,
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long?=null,
    @SerialName("B_L_E_SELF_ENROLLMENT")
    val bLESelfEnrollment: String?=null,
    @SerialName("CALCULATED")
    val calculated: CalculatedDto?=null,
    @SerialName("CARD_BACKSIDE_U_R_L")
    val cardBacksideURL: String?=null,
    @SerialName("CARD_DATA_MODEL")
    val cardDataModel: CardDataModel?=null,
    @SerialName("CARD_FORMAT_KEY")
    val cardFormatKey: Long?=null,
    @SerialName("CARD_KEYS")
    val cardKeys: Array<KeyDto>?=null,
    @SerialName("CARD_NUMBER_ALLOCATION")
    val cardNumberAllocation: String?=null,
    @SerialName("CARD_NUMBER_RANGE")
    val cardNumberRange: String?=null,
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long?=null,
    @SerialName("CARD_U_R_L")
    val cardURL: String?=null,
    @SerialName("CERTIFICATE_RENEWAL")
    val certificateRenewal: CertificateRenewalModel?=null,
    @SerialName("CIC_APPLICATION_ID")
    val cicApplicationId: String?=null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long?=null,
    @SerialName("COPY_ACCESS_APPLICATION")
    val copyAccessApplication: Boolean?=null,
    @SerialName("CUSTOM")
    val custom: CardSystemCustomModel?=null,
    @SerialName("DELETED")
    val deleted: Long?=null,
    @SerialName("DESCRIPTION")
    val description: String?=null,
    @SerialName("DESFIRE_TYPE")
    val desfireType: DesfireType?=null,
    @SerialName("ENC_KEYS")
    val encKeys: Array<KeyDto>?=null,
    @SerialName("EXTENSION")
    val extension: String?=null,
    @SerialName("FACILITY")
    val facility: String?=null,
    @SerialName("GENERIC_CREDENTIAL_FORMAT_KEY")
    val genericCredentialFormatKey: Long?=null,
    @SerialName("HAS_DESFIRE_FORMAT")
    val hasDesfireFormat: Boolean?=null,
    @SerialName("IS_GUEST")
    val isGuest: String?=null,
    @SerialName("MIFARE_CUSTOM")
    val mifareCustom: MifareCustomDto?=null,
    @SerialName("NAME")
    val name: String?=null,
    @SerialName("OBJECT_ID")
    val objectId: String?=null,
    @SerialName("READERS")
    val readers: Array<SensorResponseDto>?=null,
    @SerialName("REFERENCE_TRANSPORT_CHANNELS")
    val referenceTransportChannels: Array<ReferenceTransportChannels>?=null,
    @SerialName("SELF_ENROLLMENT_DOMAINS")
    val selfEnrollmentDomains: Array<String>?=null,
    @SerialName("SELF_ENROLLMENT_SOCIALS")
    val selfEnrollmentSocials: Array<String>?=null,
    @SerialName("SIGNATURE_VERIFICATION")
    val signatureVerification: Boolean?=null,
    @SerialName("SIGN_KEYS")
    val signKeys: Array<KeyDto>?=null,
    @SerialName("TRANSPORT_CHANNEL")
    val transportChannel: TransportChannel?=null,
    @SerialName("WINDOWS_HELLO_CERTIFICATE")
    val windowsHelloCertificate: String?=null,
    @SerialName("WINDOWS_HELLO_COMPATIBLE")
    val windowsHelloCompatible: String?=null
) {
    // Decodes only the exact strings F and T. Under a Json configuration that does not coerce
    // input values, any other string, or a JSON boolean, makes decoding of the whole response
    // throw instead of falling back to null.
    @Serializable
    enum class AllowEmergencyAccessWithKeypad(val value: String) {
        @SerialName(value = "F")
        F(value = "F"),
        @SerialName(value = "T")
        T(value = "T"),
    }


    // Each entry's SerialName and value hold the same string, so value can be sent back in the
    // form the server uses. A data model string that has no entry here cannot be decoded.
    @Serializable
    enum class CardDataModel(val value: String) {
        @SerialName(value = "DESFIRE_EV3_SUN_NDEF")
        DesfireEv3SunNdef(value = "DESFIRE_EV3_SUN_NDEF"),
        @SerialName(value = "DESFIRE_FIDO")
        DesfireFido(value = "DESFIRE_FIDO"),
        @SerialName(value = "DESFIRE_GENERIC")
        DesfireGeneric(value = "DESFIRE_GENERIC"),
        @SerialName(value = "DESFIRE_LEAF")
        DesfireLeaf(value = "DESFIRE_LEAF"),
        @SerialName(value = "DESFIRE_WIEGAND")
        DesfireWiegand(value = "DESFIRE_WIEGAND"),
        @SerialName(value = "TLV_FORMAT")
        TlvFormat(value = "TLV_FORMAT"),
    }

    // As with the other enums, decoding matches the SerialName string, not the Kotlin entry name,
    // which is written in PascalCase.
    @Serializable
    enum class DesfireType(val value: String) {
        @SerialName(value = "ACCESS_CONTROL")
        AccessControl(value = "ACCESS_CONTROL"),
        @SerialName(value = "EXTERNAL_APPLICATION")
        ExternalApplication(value = "EXTERNAL_APPLICATION"),
    }

    // Holds the same seven entries as TransportChannel but is a separate type, so converting
    // between the two must go through value or the entry name.
    @Serializable
    enum class ReferenceTransportChannels(val value: String) {
        @SerialName(value = "ANDROID_HCE")
        AndroidHce(value = "ANDROID_HCE"),
        @SerialName(value = "APPLE_ACCESS")
        AppleAccess(value = "APPLE_ACCESS"),
        @SerialName(value = "APPLE_VAS")
        AppleVas(value = "APPLE_VAS"),
        @SerialName(value = "EMAIL_SMS")
        EmailSms(value = "EMAIL_SMS"),
        @SerialName(value = "HID_ICLASS")
        HidIclass(value = "HID_ICLASS"),
        @SerialName(value = "PHYSICAL_DESFIRE")
        PhysicalDesfire(value = "PHYSICAL_DESFIRE"),
        @SerialName(value = "SAFETRUST_BLE")
        SafetrustBle(value = "SAFETRUST_BLE"),
    }


    @Serializable
    enum class TransportChannel(val value: String) {
        @SerialName(value = "ANDROID_HCE")
        AndroidHce(value = "ANDROID_HCE"),
        @SerialName(value = "APPLE_ACCESS")
        AppleAccess(value = "APPLE_ACCESS"),
        @SerialName(value = "APPLE_VAS")
        AppleVas(value = "APPLE_VAS"),
        @SerialName(value = "EMAIL_SMS")
        EmailSms(value = "EMAIL_SMS"),
        @SerialName(value = "HID_ICLASS")
        HidIclass(value = "HID_ICLASS"),
        @SerialName(value = "PHYSICAL_DESFIRE")
        PhysicalDesfire(value = "PHYSICAL_DESFIRE"),
        @SerialName(value = "SAFETRUST_BLE")
        SafetrustBle(value = "SAFETRUST_BLE"),
    }
}
