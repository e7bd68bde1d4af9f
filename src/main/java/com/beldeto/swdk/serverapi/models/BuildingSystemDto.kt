/*
 * Describes one building system record as exchanged with the server in JSON, mapped through
 * kotlinx.serialization. Each upper snake case wire key is tied to a camel-case property by
 * @SerialName, so renaming a Kotlin property leaves the JSON unchanged, but editing a SerialName
 * string does not. Nested objects such as contacts, the license agreement and the VAS
 * configuration are decoded by their own DTO types. Three fixed string sets are modelled as the
 * nested enums below.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a key missing from the JSON decodes to null
 * instead of failing. Because sdkConfig is an Array, the generated equals and hashCode compare it
 * by reference, so two decoded copies with the same config entries are not equal.
 */
@Serializable
data class BuildingSystemDto (

    @SerialName("ACCESSES_24H_COUNT") val accesses24hCount: Long? = null,

    @SerialName("ACCESSES_COUNT") val accessesCount: Long? = null,

    @SerialName("ACCESS_EXPIRED_DELETE_AFTER") val accessExpiredDeleteAfter: Long? = null,

    @SerialName("ACCESS_PIN_RULES") val accessPinRules: String? = null,

    @SerialName("ACTIVATION_DISTANCE") val activationDistance: Int? = null,

    @SerialName("ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION") val allowCustomerDeviceNumberAllocation: Boolean? = null,

    @SerialName("ALLOW_ONLY_CREDENTIAL_SYSTEM_FORMATS") val allowOnlyCredentialSystemFormats: Boolean? = null,

    @SerialName("ALLOW_REQUEST_ACCESS") val allowRequestAccess: String? = null,

    @SerialName("BUILDING_SYSTEM_KEY") val buildingSystemKey: Long? = null,

    @SerialName("CALCULATED") val calculated: CalculatedDto? = null,

    @SerialName("CERTIFICATES_KEY") val certificatesKey: Long? = null,

    @SerialName("COMPANY_KEY") val companyKey: Long? = null,

    @SerialName("CREDENTIAL_SIGNING_KEY") val credentialSigningKey: String? = null,

    @SerialName("CUSTOM") val custom: String? = null,

    @SerialName("DELETED") val deleted: Long? = null,

    @SerialName("DESCRIPTION") val description: String? = null,

    @SerialName("DOMAIN") val domain: String? = null,

    @SerialName("GUEST_ACCESS_T_T_L") val guestAccessTTL: Long? = null,

    @SerialName("HAS_APPLE_ACCESS") val hasAppleAccess: Boolean? = null,

    @SerialName("HAS_DESFIRE_FIDO") val hasDesfireFido: Boolean? = null,

    @SerialName("HAS_DESFIRE_FORMAT") val hasDesfireFormat: Boolean? = null,

    @SerialName("HAS_DESFIRE_HCE") val hasDesfireHce: Boolean? = null,

    @SerialName("HAS_ICLASS_FORMAT") val hasIclassFormat: Boolean? = null,

    @SerialName("HAS_VAS_CONFIGURATION") val hasVasConfiguration: Boolean? = null,

    @SerialName("HAS_VISUAL_TEMPLATE") val hasVisualTemplate: Boolean? = null,

    @SerialName("IDENTITY_SYSTEM_TYPE") val identitySystemType: String? = null,

    @SerialName("IS_DEFAULT_HEADER_FOOTER_ON_BOARDING_EMAIL") val isDefaultHeaderFooterOnBoardingEmail: IsDefaultHeaderFooterOnBoardingEmail? = null,

    @SerialName("LICENSE_AGREEMENT") val licenseAgreement: LicenseAgreementDto? = null,

    @SerialName("LICENSE_AGREEMENT_KEY") val licenseAgreementKey: Long? = null,

    @SerialName("MODIFIED") val modified: Long? = null,

    @SerialName("MODIFIER") val modifier: String? = null,

    @SerialName("ON_BOARDING_EMAIL") val onBoardingEmail: String? = null,

    @SerialName("ON_BOARDING_EMAIL_SUBJECT") val onBoardingEmailSubject: String? = null,

    @SerialName("ON_BOARDING_SMS") val onBoardingSms: String? = null,

    @SerialName("PARENT_KEY") val parentKey: Long? = null,

    @SerialName("PRIMARY_CONTACT") val primaryContact: ContactDto? = null,

    @SerialName("PRIMARY_CONTACT_KEY") val primaryContactKey: Long? = null,

    @SerialName("PROVIDE_ACCESS") val provideAccess: ContactDto? = null,

    @SerialName("PROVIDE_ACCESS_KEY") val provideAccessKey: Long? = null,

    @SerialName("RELAY_LOCK_RFID") val relayLockRfid: String? = null,

    @SerialName("RELAY_LOCK_TRIGGER") val relayLockTrigger: RelayLockTrigger? = null,

    @SerialName("SDK_CONFIG") val sdkConfig: Array<SWDKConfigInfoDto>? = null,

    @SerialName("SECONDARY_CONTACT") val secondaryContact: ContactDto? = null,

    @SerialName("SECONDARY_CONTACT_KEY") val secondaryContactKey: Long? = null,

    @SerialName("SUPPORT_VIRTUAL_CREDENTIAL") val supportVirtualCredential: SupportVirtualCredential? = null,

    @SerialName("TYPE") val type: String? = null,

    @SerialName("UPDATED") val updated: Long? = null,

    @SerialName("VAS_CONFIGURATION") val vasConfiguration: VasConfigurationDto? = null,

    @SerialName("VERSION") val version: Int? = null,

    @SerialName("WALLET_CREDENTIAL_SETTING") val walletCredentialSetting: BuildingSystemWalletCredentialSettingDto? = null
    ) {
    // The value string always equals the serial name, so value gives the raw wire text. With
    // default Json settings, any string other than F or T in this field makes decoding throw.
    @Serializable
    enum class IsDefaultHeaderFooterOnBoardingEmail(val value: String) {
        @SerialName("F")
        F("F"),
        @SerialName("T")
        T("T")
    }

    // The Kotlin names drop the underscores, as in Relay1s, so the @SerialName on each constant is
    // what keeps the wire form Relay_1s. Without it, the serializer would read and write the
    // Kotlin name.
    @Serializable
    enum class RelayLockTrigger(val value: String) {
        @SerialName("None")
        None("None"),
        @SerialName("Relay_1s")
        Relay1s("Relay_1s"),
        @SerialName("Relay_3s")
        Relay3s("Relay_3s"),
        /**
         * A new trigger needs both its value and its SerialName set to the exact server string, as
         * here, where RelayToggle maps to Relay_Toggle.
         */
        @SerialName("Relay_Toggle")
        RelayToggle("Relay_Toggle")
    }

    // This enum uses the same F and T wire letters as IsDefaultHeaderFooterOnBoardingEmail but is
    // a separate type, so a value of one cannot be assigned to the other.
    @Serializable
    enum class SupportVirtualCredential(val value: String) {
        @SerialName("F")
        F("F"),
        @SerialName("T")
        T("T")
    }
}
