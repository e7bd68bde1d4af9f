/*
 * Maps a company's card-system record, sent by the server as JSON with upper snake-case keys, onto
 * one immutable Kotlin value through kotlinx.serialization. The generated serializer reads each
 * key named by a @SerialName into its property. Nested objects become the referenced model types,
 * JSON lists become arrays, and fixed string codes become the nested enums. Every property is
 * nullable and defaults to null, so a key the payload leaves out decodes to null rather than
 * failing. Each enum constant carries its wire string in value, identical to its serial name.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Several properties are Array types, so the equals and hashCode generated for this data class
 * compare those arrays by reference. Two responses decoded from the same JSON are therefore
 * unequal unless every array property is null; use contentEquals on the arrays where content
 * matters. The generated toString likewise prints array identities rather than their elements.
 */
@kotlinx.serialization.Serializable
 data class CardSystemOfCompanyResponse(

    @SerialName ("ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION")
    val allowCustomerDeviceNumberAllocation : kotlin.Boolean? = null,

    @SerialName ("ALLOW_EMERGENCY_ACCESS_WITH_KEYPAD")
    val allowEmergencyAccessWithKeypad : AllowEmergencyAccessWithKeypad? = null,

    @SerialName ("ALLOW_REQUEST_ACCESS")
    val allowRequestAccess : String? = null,

    @SerialName ("APPLICATION_ID")
    val applicationId : String? = null,

    @SerialName ("APP_KEYS")
    val appKeys : Array<KeyDTORes>? = null,

    @SerialName ("AUTH_KEYS")
    val authKeys : Array<KeyDTORes>? = null,

    @SerialName ("AUTO_GENERATE_WEB_PROVISIONING_REQUEST")
    val autoGenerateWebProvisioningRequest : kotlin.Boolean? = null,

    @SerialName ("A_E_S_KEY")
    val aESKey : String? = null,

    @SerialName ("BUILDING_SYSTEM")
    val buildingSystem : BuildingSystemBaseResponse? = null,

    @SerialName ("BUILDING_SYSTEM_KEY")
    val buildingSystemKey : Long? = null,

    @SerialName ("B_L_E_SELF_ENROLLMENT")
    val bLESelfEnrollment : String? = null,

    @SerialName ("CALCULATED")
    val calculated : CalculatedDto? = null,

    @SerialName ("CARD_BACKSIDE_U_R_L")
    val cardBacksideURL : String? = null,

    @SerialName ("CARD_DATA_MODEL")
    val cardDataModel : CardDataModel? = null,

    @SerialName ("CARD_FORMAT_KEY")
    val cardFormatKey : Long? = null,

    @SerialName ("CARD_KEYS")
    val cardKeys : Array<KeyDTORes>? = null,

    @SerialName ("CARD_NUMBER_ALLOCATION")
    val cardNumberAllocation : String? = null,
    
    @SerialName ("CARD_NUMBER_RANGE")
    val cardNumberRange : String? = null,

    @SerialName ("CARD_SYSTEM_KEY")
    val cardSystemKey : Long? = null,

    @SerialName ("CARD_U_R_L")
    val cardURL : String? = null,

    @SerialName ("CERTIFICATE_RENEWAL")
    val certificateRenewal : CertificateRenewalModel? = null,

    @SerialName ("CIC_APPLICATION_ID")
    val cicApplicationId : String? = null,

    @SerialName ("COMPANY_KEY")
    val companyKey : Long? = null,

    @SerialName ("COPY_ACCESS_APPLICATION")
    val copyAccessApplication : Boolean? = null,

    @SerialName ("CUSTOM")
    val custom : CardSystemCustomModel? = null,

    @SerialName ("DELETED")
    val deleted : Long? = null,

    @SerialName ("DESCRIPTION")
    val description : String? = null,

    @SerialName ("DESFIRE_TYPE")
    val desfireType : DesfireType? = null,

    @SerialName ("ENC_KEYS")
    val encKeys : Array<KeyDTORes>? = null,

    @SerialName ("EXTENSION")
    val extension : String? = null,

    @SerialName ("FACILITY")
    val facility : String? = null,

    @SerialName ("GENERIC_CREDENTIAL_FORMAT_KEY")
    val genericCredentialFormatKey : Long? = null,

    @SerialName ("HAS_DESFIRE_FORMAT")
    val hasDesfireFormat : Boolean? = null,

    @SerialName ("IS_GUEST")
    val isGuest : String? = null,

    @SerialName ("MIFARE_CUSTOM")
    val mifareCustom : MifareCustomDto? = null,

    @SerialName ("NAME")
    val name : String? = null,

    @SerialName ("OBJECT_ID")
    val objectId : String? = null,

    @SerialName ("READERS")
    val readers : Array<SensorResponseDto>? = null,

    @SerialName ("REFERENCE_TRANSPORT_CHANNELS")
    val referenceTransportChannels : Array<ReferenceTransportChannels>? = null,

    @SerialName ("SELF_ENROLLMENT_DOMAINS")
    val selfEnrollmentDomains : Array<String>? = null,

    @SerialName ("SELF_ENROLLMENT_SOCIALS")
    val selfEnrollmentSocials : Array<String>? = null,

    @SerialName ("SIGNATURE_VERIFICATION")
    val signatureVerification : kotlin.Boolean? = null,

    @SerialName ("SIGN_KEYS")
    val signKeys : Array<KeyDTORes>? = null,

    @SerialName ("TRANSPORT_CHANNEL")
    val transportChannel : TransportChannel? = null,

    @SerialName ("WINDOWS_HELLO_CERTIFICATE")
    val windowsHelloCertificate : String? = null,

    @SerialName ("WINDOWS_HELLO_COMPATIBLE")
    val windowsHelloCompatible : String? = null

){
// Decodes only the strings "F" and "T". With default Json settings, any other string under
// ALLOW_EMERGENCY_ACCESS_WITH_KEYPAD makes decoding throw, while a missing key or JSON null leaves
// the property null.
@Serializable
 enum class AllowEmergencyAccessWithKeypad (val value: kotlin.String){

    @SerialName ("F")
    F ("F") ,

    @SerialName ("T")
    T ("T");

}
// Read from CARD_DATA_MODEL. The constant names are camel-case, but the serializer reads and
// writes only the upper snake-case serial names, so "DESFIRE_FIDO" decodes to DesfireFido and
// encodes back to the same string.
@Serializable
 enum class CardDataModel (val value: kotlin.String){

    @SerialName ("DESFIRE_EV3_SUN_NDEF")
    DesfireEv3SunNdef ("DESFIRE_EV3_SUN_NDEF") ,

    @SerialName ("DESFIRE_FIDO")
    DesfireFido ("DESFIRE_FIDO") ,

    @SerialName ("DESFIRE_GENERIC")
    DesfireGeneric ("DESFIRE_GENERIC") ,

    @SerialName ("DESFIRE_LEAF")
    DesfireLeaf ("DESFIRE_LEAF") ,

    @SerialName ("DESFIRE_WIEGAND")
    DesfireWiegand ("DESFIRE_WIEGAND") ,

    @SerialName ("TLV_FORMAT")
    TlvFormat ("TLV_FORMAT");

}
// Accepts two codes for DESFIRE_TYPE. A new code needs both a @SerialName and a matching value
// argument so that the wire name and value stay identical.
@Serializable
 enum class DesfireType (val value: kotlin.String){

    @SerialName ("ACCESS_CONTROL")
    AccessControl ("ACCESS_CONTROL") ,

    @SerialName ("EXTERNAL_APPLICATION")
    ExternalApplication ("EXTERNAL_APPLICATION");

}
// Element type of REFERENCE_TRANSPORT_CHANNELS. Under default settings, one unknown string
// anywhere in that array fails decoding of the whole response.
@Serializable
 enum class ReferenceTransportChannels (val value: kotlin.String){

    @SerialName ("ANDROID_HCE")
    AndroidHce ("ANDROID_HCE") ,

    @SerialName ("APPLE_ACCESS")
    AppleAccess ("APPLE_ACCESS") ,

    @SerialName ("APPLE_VAS")
    AppleVas ("APPLE_VAS") ,

    @SerialName ("EMAIL_SMS")
    EmailSms ("EMAIL_SMS") ,

    @SerialName ("HID_ICLASS")
    HidIclass ("HID_ICLASS") ,

    @SerialName ("PHYSICAL_DESFIRE")
    PhysicalDesfire ("PHYSICAL_DESFIRE") ,

    @SerialName ("SAFETRUST_BLE")
    SafetrustBle ("SAFETRUST_BLE");

}
// Holds the same seven codes as ReferenceTransportChannels but is a separate type, so moving a
// value between the two needs a lookup by value or name, not a cast.
@Serializable
 enum class TransportChannel (val value: kotlin.String){

    @SerialName ("ANDROID_HCE")
    AndroidHce ("ANDROID_HCE") ,

    @SerialName ("APPLE_ACCESS")
    AppleAccess ("APPLE_ACCESS") ,

    @SerialName ("APPLE_VAS")
    AppleVas ("APPLE_VAS") ,

    @SerialName ("EMAIL_SMS")
    EmailSms ("EMAIL_SMS") ,

    @SerialName ("HID_ICLASS")
    HidIclass ("HID_ICLASS") ,

    @SerialName ("PHYSICAL_DESFIRE")
    PhysicalDesfire ("PHYSICAL_DESFIRE") ,

    @SerialName ("SAFETRUST_BLE")
    SafetrustBle ("SAFETRUST_BLE");

}


}
