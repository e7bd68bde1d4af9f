/*
 * Describes a company record received as JSON and decoded with kotlinx.serialization into one
 * immutable data class. Each property binds an upper-case JSON key through @SerialName, so Kotlin
 * names can change without changing the wire format. Nested objects and arrays decode through
 * their own serializable types. Settings with a fixed set of values use the nested enums, while
 * other flags stay raw strings or booleans as sent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a JSON body that leaves out any key still
 * decodes, and callers must null-check each field. Because this is a data class holding Array
 * properties, the generated equals and hashCode compare those arrays by reference. Two responses
 * decoded from identical JSON with non-null arrays therefore compare unequal, so compare array
 * contents with contentEquals where equality matters.
 */
@Serializable
data class CompanyResponse(
    @SerialName(value = "ACTIVATION_EXPIRY")
    val activationExpiry: Long? = null,

    @SerialName(value = "ADDRESS")
    val address: CompanyAddressDto? = null,

    @SerialName(value = "ALLOW_AUTHENTICATE")
    val allowAuthenticate: String? = null,

    @SerialName(value = "ALLOW_IP_ADDRESS")
    val allowIpAddress: Boolean? = null,

    @SerialName(value = "ALLOW_NUMBER_OF_APPLE_ACCESS_PHONES")
    val allowNumberOfAppleAccessPhones: Long? =null,

    @SerialName(value = "ALLOW_NUMBER_OF_APPLE_ACCESS_WATCHES")
    val allowNumberOfAppleAccessWatches: Long? = null,

    @SerialName(value = "ALLOW_RESEND_MANUAL_PIN")
    val allowResendManualPin: String? = null,

    @SerialName(value = "ALLOW_USERS_TO_UPDATE_THEIR_OWN_ID_PHOTO")
    val allowUsersToUpdateTheirOwnIdPhoto: Boolean? = null,

    @SerialName(value = "APPROVED_DOMAINS")
    val approvedDomains: String? = null,

    @SerialName(value = "AUTO_ALLOCATE_LICENSES")
    val autoAllocateLicenses: Int? = null,

    @SerialName(value = "BUILDING_MAPS")
    val buildingMaps: Array<BuildingMapDto>? = null,

    @SerialName(value = "BUILDING_SYSTEMS")
    val buildingSystems: Array<BuildingSystemRetrievingResponse>? = null,

    @SerialName(value = "CALCULATED")
    val calculated: CalculatedDto? = null,

    @SerialName(value = "CARD_RANGE")
    val cardRange: String? = null,

    @SerialName(value = "CARD_SYSTEMS")
    val cardSystems: Array<CardSystemBaseResponse>? = null,

    @SerialName(value = "COMPANY_KEY")
    val companyKey: Long? = null,

    @SerialName(value = "COMPANY_REFERENCE")
    val companyReference: String? = null,

    @SerialName(value = "CONTACTS")
    val contacts: Array< ContactResponse>? = null,

    @SerialName(value = "CONTACT_INFO")
    val contactInfo: UserResponseDto? = null,

    @SerialName(value = "CREATED")
    val created: Long? = null,

    @SerialName(value = "DELETED")
    val deleted: Long? = null,

    @SerialName(value = "DELETE_ALLOW")
    val deleteAllow: String? = null,

    @SerialName(value = "DESIGNATED_SECURITY_OFFICER")
    val designatedSecurityOfficer: ContactResponse? = null,

    @SerialName(value = "DESIGNATED_SECURITY_OFFICER_KEY")
    val designatedSecurityOfficerKey: Long? = null,

    @SerialName(value = "D_U_N_S")
    val dUNS: String? = null,

    @SerialName(value = "FIRMWARE_UPDATE_TYPE")
    val firmwareUpdateType: String? = null,

    @SerialName(value = "LOGO_U_R_L")
    val logoURL: String? = null,

    @SerialName(value = "NAME")
    val name: String? = null,

    @SerialName(value = "OAUTH_DOMAINS")
    val oauthDomains: Array<String>? = null,

    @SerialName(value = "OWNER_KEY")
    val ownerKey: Long? = null,

    @SerialName(value = "PARENT_KEY")
    val parentKey: Long? = null,

    @SerialName(value = "PASSWORD_POLICY_EXPIRATION")
    val passwordPolicyExpiration: Long? = null,

    @SerialName(value = "PASSWORD_POLICY_EXPIRATION_APPLY_START_TIME")
    val passwordPolicyExpirationApplyStartTime: Long? = null,

    @SerialName(value = "PRIMARY_CONTACT")
    val primaryContact: ContactResponse? = null,

    @SerialName(value = "PRIMARY_CONTACT_KEY")
    val primaryContactKey: Long? = null,

    @SerialName(value = "PRIMARY_CONTACT_NAME")
    val primaryContactName: String? = null,

    @SerialName(value = "REQUIRED_CREDENTIAL_SIGNATURE")
    val requiredCredentialSignature: RequiredCredentialSignature? = null,

    @SerialName(value = "REQUIRED_OTP_AT_LOGIN")
    val requiredOtpAtLogin: Boolean? = null,

    @SerialName(value = "REQUIRE_OTP_LOGIN_TYPE")
    val requireOtpLoginType: String? = null,

    @SerialName(value = "SAML_DOMAINS")
    val samlDomains: Array<String>? = null,

    @SerialName(value = "SECONDARY_CONTACT")
    val secondaryContact: ContactResponse? = null,

    @SerialName(value = "SECONDARY_CONTACT_KEY")
    val secondaryContactKey: Long? = null,

    @SerialName(value = "STATUS")
    val status: String? = null,

    @SerialName(value = "SUPPORT_VIRTUAL_CREDENTIAL")
    val supportVirtualCredential: SupportVirtualCredential? = null,

    @SerialName(value = "TRUSTED_DOMAINS")
    val trustedDomains: String? = null,

    @SerialName(value = "TYPE")
    val type: String? = null,

    @SerialName(value = "UNIVERSAL_IDENTITY")
    val universalIdentity: UniversalIdentity? = null,

    @SerialName(value = "USER_DEVICE_STATUS")
    val userDeviceStatus: UserDeviceStatus? = null,

    @SerialName(value = "USER_ROLES")
    val userRoles: Array<String>? = null,

    @SerialName(value = "USER_STATUS")
    val userStatus: UserStatus? = null,

    @SerialName(value = "VENDOR")
    val vendor: String? = null,

    @SerialName(value = "WALLET_SETTINGS")
    val walletSettings: Array<AppWalletDefaultSettingResponse>? = null,

    @SerialName(value = "custom")
    val custom: CompanyCustomDto? = null,
) {

    // Only the @SerialName strings "F" and "T" decide what is read and written. The value property
    // repeats them for Kotlin callers, and the serializer does not use it. Under default Json
    // settings, any other string in REQUIRED_CREDENTIAL_SIGNATURE makes decoding of the whole
    // response fail, rather than producing null.
    @Serializable
    enum class RequiredCredentialSignature(val value: String) {
        @SerialName(value = "F") F("F"),
        @SerialName(value = "T") T("T");
    }

    // Follows the same F/T pattern as RequiredCredentialSignature, but it is a separate type, so
    // the two cannot be assigned to each other. A JSON null or a missing
    // SUPPORT_VIRTUAL_CREDENTIAL key leaves the property null, which differs from F.
    @Serializable
    enum class SupportVirtualCredential(val value: String) {
        @SerialName(value = "F") F("F"),
        @SerialName(value = "T") T("T");
    }

    // The Kotlin constants use mixed case while the wire strings are upper case. Decoding
    // therefore relies on the @SerialName annotations, and Disabled.name returns "Disabled", not
    // "DISABLED". Use value when the JSON spelling is needed.
    @Serializable
    enum class UniversalIdentity(val value: String) {
        @SerialName(value = "DISABLED") Disabled("DISABLED"),
        @SerialName(value = "HIDE") Hide("HIDE"),
        @SerialName(value = "SHOW") Show("SHOW");
    }

    // Decodes USER_STATUS from one of exactly three strings. A missing key gives null, which
    // callers must handle apart from the three states.
    @Serializable
    enum class UserStatus(val value: String) {
        @SerialName(value = "ACCEPTED") Accepted("ACCEPTED"),
        @SerialName(value = "PENDING_ACCEPTANCE") PendingAcceptance("PENDING_ACCEPTANCE"),
        @SerialName(value = "REJECTED") Rejected("REJECTED");
    }
}
