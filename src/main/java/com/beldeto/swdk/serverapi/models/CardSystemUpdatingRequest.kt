/*
 * Describes the JSON body for updating a card system, using kotlinx.serialization. Each field maps
 * to an upper-snake-case key through @SerialName, and all of them are nullable. The nested enums
 * limit several fields to fixed sets of string codes. Related key lists are typed as KeyDTOReq
 * arrays, and certificate, custom and MIFARE settings nest their own models.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so callers can build a request with named arguments for only
 * the fields they want to set. Whether the untouched nulls appear in the JSON depends on the
 * encodeDefaults and explicitNulls settings of the Json instance that encodes it.
 */
@Serializable
data class CardSystemUpdatingRequest(
    @SerialName("ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION") val allowCustomerDeviceNumberAllocation: Boolean? = null,
    @SerialName("ALLOW_EMERGENCY_ACCESS_WITH_KEYPAD") val allowEmergencyAccessWithKeypad: AllowEmergencyAccessWithKeypad?= null,
    @SerialName("ALLOW_REQUEST_ACCESS") val allowRequestAccess: String?= null,
    @SerialName("APPLICATION_ID") val applicationId: String?= null,
    @SerialName("APP_KEYS") val appKeys: Array<KeyDTOReq>?= null,
    @SerialName("AUTH_KEYS") val authKeys: Array<KeyDTOReq>?= null,
    @SerialName("BUILDING_SYSTEM_KEY") val buildingSystemKey: Long?= null,
    @SerialName("B_L_E_SELF_ENROLLMENT") val bLESelfEnrollment: String?= null,
    @SerialName("CARD_BACKSIDE_U_R_L") val cardBacksideURL: String?= null,
    @SerialName("CARD_DATA_MODEL") val cardDataModel: CardDataModel?= null,
    @SerialName("CARD_FORMAT_KEY") val cardFormatKey: Long?= null,
    @SerialName("CARD_KEYS") val cardKeys: Array<KeyDTOReq>?= null,
    @SerialName("CARD_NUMBER_ALLOCATION") val cardNumberAllocation: String?= null,
    @SerialName("CARD_NUMBER_RANGE") val cardNumberRange: String?= null,
    @SerialName("CARD_U_R_L") val cardURL: String?= null,
    @SerialName("CERTIFICATE_RENEWAL") val certificateRenewal: CertificateRenewalModel?= null,
    @SerialName("CIC_APPLICATION_ID") val cicApplicationId: String?= null,
    @SerialName("COPY_ACCESS_APPLICATION") val copyAccessApplication: Boolean?= null,
    @SerialName("CUSTOM") val custom: CardSystemCustomModel?= null,
    @SerialName("DESCRIPTION") val description: String?= null,
    @SerialName("DESFIRE_TYPE") val desfireType: DesfireType?= null,
    @SerialName("ENC_KEYS") val encKeys: Array<KeyDTOReq>?= null,
    @SerialName("EXTENSION") val extension: String?= null,
    @SerialName("FACILITY") val facility: String?= null,
    @SerialName("GENERIC_CREDENTIAL_FORMAT_KEY") val genericCredentialFormatKey: Long?= null,
    @SerialName("IS_GUEST") val isGuest: String?= null,
    @SerialName("MIFARE_CUSTOM") val mifareCustom: MifareCustomDto?= null,
    @SerialName("NAME") val name: String?= null,
    @SerialName("OBJECT_ID") val objectId: String?= null,
    @SerialName("SELF_ENROLLMENT_DOMAINS") val selfEnrollmentDomains: Array<String>?= null,
    @SerialName("SELF_ENROLLMENT_SOCIALS") val selfEnrollmentSocials: Array<String>?= null,
    @SerialName("SIGNATURE_VERIFICATION") val signatureVerification: Boolean?= null,
    @SerialName("SIGN_KEYS") val signKeys: Array<KeyDTOReq>?= null,
    @SerialName("WINDOWS_HELLO_CERTIFICATE") val windowsHelloCertificate: String?= null,
    @SerialName("WINDOWS_HELLO_COMPATIBLE") val windowsHelloCompatible: String?= null
) {
    // These entries have no @SerialName, so the serializer writes the entry names themselves. For
    // example, T is encoded as the string "T", which matches its value property.
    @Serializable
    enum class AllowEmergencyAccessWithKeypad(val value: String) {
        F("F"),
        T("T");
    }

    // On the wire, each entry uses its @SerialName, not the value property. When adding an entry,
    // keep the two strings equal so that code reading value agrees with the JSON.
    @Serializable
    enum class CardDataModel(val value: String) {
        @SerialName("DESFIRE_EV3_SUN_NDEF") DesfireEv3SunNdef("DESFIRE_EV3_SUN_NDEF"),
        @SerialName("DESFIRE_FIDO") DesfireFido("DESFIRE_FIDO"),
        @SerialName("DESFIRE_GENERIC") DesfireGeneric("DESFIRE_GENERIC"),
        @SerialName("DESFIRE_LEAF") DesfireLeaf("DESFIRE_LEAF"),
        @SerialName("DESFIRE_WIEGAND") DesfireWiegand("DESFIRE_WIEGAND"),
        @SerialName("TLV_FORMAT") TlvFormat("TLV_FORMAT");
    }

    // Decoding a DESFIRE_TYPE string outside these two names fails with a serialization error,
    // unless the Json instance is configured to coerce or ignore unknown input.
    @Serializable
    enum class DesfireType(val value: String) {
        @SerialName("ACCESS_CONTROL") AccessControl("ACCESS_CONTROL"),
        @SerialName("EXTERNAL_APPLICATION") ExternalApplication("EXTERNAL_APPLICATION");
    }
}
