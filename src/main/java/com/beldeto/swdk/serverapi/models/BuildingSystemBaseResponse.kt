/*
 * Holds a building-system record decoded from server JSON with kotlinx.serialization, each
 * property bound to an upper-case wire key through @SerialName. Every property is nullable with a
 * null default, so a key absent from the payload decodes to null instead of failing. Three nested
 * enums turn fixed string codes into typed constants, and each keeps the same wire string in its
 * value property for use in code.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because sdkConfig is an Array, the generated equals, hashCode and toString treat it by identity
 * rather than by contents, so two decoded responses with equal SDK_CONFIG entries still compare
 * unequal. All other properties compare by value.
 */
@Serializable
data class BuildingSystemBaseResponse(
    @SerialName("ACCESS_EXPIRED_DELETE_AFTER")
    val accessExpiredDeleteAfter: Long?=null,
    @SerialName("ACCESS_PIN_RULES")
    val accessPinRules: BuildingSystemAccessPinRulesModel?=null,
    @SerialName("ACTIVATION_DISTANCE")
    val activationDistance: Int?=null,
    @SerialName("ALLOW_CUSTOMER_DEVICE_NUMBER_ALLOCATION")
    val allowCustomerDeviceNumberAllocation: Boolean?=null,
    @SerialName("ALLOW_REQUEST_ACCESS")
    val allowRequestAccess: String?=null,
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long?=null,
    @SerialName("CALCULATED")
    val calculated: CalculatedDto?=null,
    @SerialName("CERTIFICATES_KEY")
    val certificatesKey: Long?=null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long?=null,
    @SerialName("CREDENTIAL_SIGNING_KEY")
    val credentialSigningKey: String?=null,
    @SerialName("CUSTOM")
    val custom: BuildingSystemCustomModel?=null,
    @SerialName("DELETED")
    val deleted: Long?=null,
    @SerialName("DESCRIPTION")
    val description: String?=null,
    @SerialName("DOMAIN")
    val domain: String?=null,
    @SerialName("GUEST_ACCESS_T_T_L")
    val guestAccessTTL: Long?=null,
    @SerialName("HAS_DESFIRE_FORMAT")
    val hasDesfireFormat: Boolean?=null,
    @SerialName("HAS_ICLASS_FORMAT")
    val hasIclassFormat: Boolean?=null,
    @SerialName("HAS_VAS_CONFIGURATION")
    val hasVasConfiguration: Boolean?=null,
    @SerialName("HAS_VISUAL_TEMPLATE")
    val hasVisualTemplate: Boolean?=null,
    @SerialName("IDENTITY_SYSTEM_TYPE")
    val identitySystemType: String?=null,
    @SerialName("IS_DEFAULT_HEADER_FOOTER_ON_BOARDING_EMAIL")
    val isDefaultHeaderFooterOnBoardingEmail: IsDefaultHeaderFooterOnBoardingEmail?=null,
    @SerialName("LICENSE_AGREEMENT")
    val licenseAgreement: BuildingSystemLicenseAgreementResponseModel?=null,
    @SerialName("LICENSE_AGREEMENT_KEY")
    val licenseAgreementKey: Long?=null,
    @SerialName("ON_BOARDING_EMAIL")
    val onBoardingEmail: String?=null,
    @SerialName("ON_BOARDING_EMAIL_SUBJECT")
    val onBoardingEmailSubject: String?=null,
    @SerialName("ON_BOARDING_SMS")
    val onBoardingSms: String?=null,
    @SerialName("PARENT_KEY")
    val parentKey: Long?=null,
    @SerialName("PRIMARY_CONTACT_KEY")
    val primaryContactKey: Long?=null,
    @SerialName("PROVIDE_ACCESS_KEY")
    val provideAccessKey: Long?=null,
    @SerialName("RELAY_LOCK_RFID")
    val relayLockRfid: String?=null,
    @SerialName("RELAY_LOCK_TRIGGER")
    val relayLockTrigger: RelayLockTrigger?=null,
    @SerialName("SDK_CONFIG")
    val sdkConfig: Array<SWDKConfigurationEntity>?=null,
    @SerialName("SECONDARY_CONTACT_KEY")
    val secondaryContactKey: Long?=null,
    @SerialName("SUPPORT_VIRTUAL_CREDENTIAL")
    val supportVirtualCredential: SupportVirtualCredential?=null,
    @SerialName("TYPE")
    val type: String?=null,
    @SerialName("UPDATED")
    val updated: Long?=null,
    @SerialName("VAS_CONFIGURATION")
    val vasConfiguration: BuildingSystemVasConfigurationModel?=null
) {
    // The server sends this flag as the string "T" or "F" rather than a JSON boolean. Under
    // default Json settings, any other string fails decoding with a SerializationException.
    @kotlinx.serialization.Serializable
    enum class IsDefaultHeaderFooterOnBoardingEmail(val value: String) {
        @SerialName(value = "F")
        F("F"),

        @SerialName(value = "T")
        T("T");
    }

    // Only the four listed strings decode. The serial names keep the wire spelling, so renaming a
    // Kotlin constant leaves the JSON form unchanged, while editing a serial name changes what is
    // accepted.
    @kotlinx.serialization.Serializable
    enum class RelayLockTrigger(val value: String) {
        @SerialName(value = "None")
        None("None"),

        /**
         * The constant name drops the underscore, but both the serial name and value keep
         * "Relay_1s", the exact form the payload uses.
         */
        @SerialName(value = "Relay_1s")
        Relay1s("Relay_1s"),

        @SerialName(value = "Relay_3s")
        Relay3s("Relay_3s"),

        @SerialName(value = "Relay_Toggle")
        RelayToggle("Relay_Toggle");
    }

    // This is the same "T"/"F" string encoding as IsDefaultHeaderFooterOnBoardingEmail, kept as
    // its own type, so the two cannot be passed for one another.
    @kotlinx.serialization.Serializable
    enum class SupportVirtualCredential(val value: String) {
        @SerialName(value = "F")
        F("F"),

        @SerialName(value = "T")
        T("T");
    }
}
