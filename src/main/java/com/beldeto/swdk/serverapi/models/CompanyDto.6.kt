package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a key missing from the JSON decodes to null
 * instead of failing. The generated equals and hashCode compare the Array properties by reference.
 * Two instances decoded from identical JSON with non-null arrays are therefore not equal.
 */
@Serializable
data class CompanyDto(
    @SerialName("ACTIVATION_EXPIRY") val activationExpiry: Long? = null,
    @SerialName("ADDRESS") val address: String? = null,
    @SerialName("ALLOW_AUTHENTICATE") val allowAuthenticate: String? = null,
    @SerialName("ALLOW_IP_ADDRESS") val allowIpAddress: Boolean? = null,
    @SerialName("ALLOW_NUMBER_OF_APPLE_ACCESS_PHONES") val allowNumberOfAppleAccessPhones: Long? = null,
    @SerialName("ALLOW_NUMBER_OF_APPLE_ACCESS_WATCHES") val allowNumberOfAppleAccessWatches: Long? = null,
    @SerialName("ALLOW_RESEND_MANUAL_PIN") val allowResendManualPin: String? = null,
    @SerialName("ALLOW_USERS_TO_UPDATE_THEIR_OWN_ID_PHOTO") val allowUsersToUpdateTheirOwnIdPhoto: Boolean? = null,
    @SerialName("APPROVED_DOMAINS") val approvedDomains: String? = null,
    @SerialName("APP_LESS_PROVISIONING_PERMITTED_TAGS") val appLessProvisioningPermittedTags: Array<CommonTagInfoDto>? = null,
    @SerialName("AUTHORIZED_ORGANIZATION_FOR_TRUSTED_DOMAINS") val authorizedOrganizationForTrustedDomains: Array<AuthorizedOrganizationForTrustedDomainInfo>? = null,
    @SerialName("AUTO_ALLOCATE_LICENSES") val autoAllocateLicenses: Int? = null,
    @SerialName("BUILDING_MAPS") val buildingMaps: Array<BuildingMapDto>? = null,
    @SerialName("BUILDING_SYSTEMS") val buildingSystems: Array<BuildingSystemDto>? = null,
    @SerialName("CALCULATED") val calculated: CalculatedDto? = null,
    @SerialName("CARD_RANGE") val cardRange: String? = null,
    @SerialName("CARD_SYSTEMS") val cardSystems: Array<CardSystemDto>? = null,
    @SerialName("COMPANY_KEY") val companyKey: Long? = null,
    @SerialName("COMPANY_REFERENCE") val companyReference: String? = null,
    @SerialName("CONTACTS") val contacts: Array<ContactDto>? = null,
    @SerialName("CONTACT_INFO") val contactInfo: UserDto? = null,
    @SerialName("CREATED") val created: Long? = null,
    @SerialName("CREATED_DATE") val createdDate: Long? = null,
    @SerialName("CUSTOM") val custom: CompanyCustomDto? = null,
    @SerialName("DELETED") val deleted: Long? = null,
    @SerialName("DELETE_ALLOW") val deleteAllow: String? = null,
    @SerialName("DESIGNATED_SECURITY_OFFICER") val designatedSecurityOfficer: ContactDto? = null,
    @SerialName("DESIGNATED_SECURITY_OFFICER_KEY") val designatedSecurityOfficerKey: Long? = null,
    @SerialName("D_U_N_S") val dUNS: String? = null,
    @SerialName("ENABLE_IP_BOUND_TOKEN") val enableIpBoundToken: Boolean? = null,
    @SerialName("END_USER_LICENSE_LINK") val endUserLicenseLink: String? = null,
    @SerialName("FIRMWARE_UPDATE_TYPE") val firmwareUpdateType: String? = null,
    @SerialName("IP_BOUND_TOKEN") val ipBoundToken: Array<String>? = null,
    @SerialName("LOGO_U_R_L") val logoURL: String? = null,
    @SerialName("MODIFIED") val modified: Long? = null,
    @SerialName("MODIFIER") val modifier: String? = null,
    @SerialName("NAME") val name: String? = null,
    @SerialName("NOT_PERMITTED_TAGS") val notPermittedTags: Array<CommonTagInfoDto>? = null,
    @SerialName("NOT_REQUIRE_ONBOARDING_MSG_TAGS") val notRequireOnboardingMsgTags: Array<CommonTagInfoDto>? = null,
    @SerialName("NOT_REQUIRE_OTP_LOGIN_TAGS") val notRequireOtpLoginTags: Array<CommonTagInfoDto>? = null,
    @SerialName("OAUTH_DOMAINS") val oauthDomains: Array<String>? = null,
    @SerialName("OWNER_KEY") val ownerKey: Long? = null,
    @SerialName("PARENT_KEY") val parentKey: Long? = null,
    @SerialName("PASSWORD_POLICY_EXPIRATION") val passwordPolicyExpiration: Long? = null,
    @SerialName("PASSWORD_POLICY_EXPIRATION_APPLY_START_TIME") val passwordPolicyExpirationApplyStartTime: Long? = null,
    @SerialName("PERMITTED_READER_CONSOLE_TAGS") val permittedReaderConsoleTags: Array<CommonTagInfoDto>? = null,
    @SerialName("PERMITTED_TAGS") val permittedTags: Array<CommonTagInfoDto>? = null,
    @SerialName("PRIMARY_CONTACT") val primaryContact: ContactDto? = null,
    @SerialName("PRIMARY_CONTACT_KEY") val primaryContactKey: Long? = null,
    @SerialName("PRIMARY_CONTACT_NAME") val primaryContactName: String? = null,
    @SerialName("REQUIRED_CREDENTIAL_SIGNATURE") val requiredCredentialSignature: RequiredCredentialSignature? = null,
    @SerialName("REQUIRED_OTP_AT_LOGIN") val requiredOtpAtLogin: Boolean? = null,
    @SerialName("REQUIRE_OTP_LOGIN_TAGS") val requireOtpLoginTags: Array<CommonTagInfoDto>? = null,
    @SerialName("REQUIRE_OTP_LOGIN_TYPE") val requireOtpLoginType: String? = null,
    @SerialName("SAML_DOMAINS") val samlDomains: Array<String>? = null,
    @SerialName("SECONDARY_CONTACT") val secondaryContact: ContactDto? = null,
    @SerialName("SECONDARY_CONTACT_KEY") val secondaryContactKey: Long? = null,
    @SerialName("STATUS") val status: String? = null,
    @SerialName("SUPPORT_VIRTUAL_CREDENTIAL") val supportVirtualCredential: SupportVirtualCredential? = null,
    @SerialName("TRUSTED_DOMAINS") val trustedDomains: String? = null,
    @SerialName("TYPE") val type: String? = null,
    @SerialName("UNIVERSAL_IDENTITY") val universalIdentity: UniversalIdentity? = null,
    @SerialName("USER_DEVICE_STATUS") val userDeviceStatus: UserDeviceStatus? = null,
    @SerialName("USER_ROLES") val userRoles: String? = null,
    @SerialName("USER_STATUS") val userStatus: UserStatus? = null,
    @SerialName("VENDOR") val vendor: String? = null,
    @SerialName("VERSION") val version: Int? = null,
    @SerialName("WALLET_SETTINGS") val walletSettings: Array<AppWalletDefaultSettingResponse>? = null,
    // Read from the camel-case key, separate from OAUTH_DOMAINS above.
    @SerialName("oauthDomains") val oauthdomains: Array<String>? = null,
) {

    // This is written by hand because the generated toString would print each array as its type
    // and identity hash. contentToString prints the elements, and prints null for a null array.
    // Any property added to the constructor must be added here too, in the same order.
    override fun toString(): String {
        return "CompanyDto(activationExpiry=$activationExpiry, address=$address, allowAuthenticate=$allowAuthenticate, allowIpAddress=$allowIpAddress, allowNumberOfAppleAccessPhones=$allowNumberOfAppleAccessPhones, allowNumberOfAppleAccessWatches=$allowNumberOfAppleAccessWatches, allowResendManualPin=$allowResendManualPin, allowUsersToUpdateTheirOwnIdPhoto=$allowUsersToUpdateTheirOwnIdPhoto, approvedDomains=$approvedDomains, appLessProvisioningPermittedTags=${appLessProvisioningPermittedTags.contentToString()}, authorizedOrganizationForTrustedDomains=${authorizedOrganizationForTrustedDomains.contentToString()}, autoAllocateLicenses=$autoAllocateLicenses, buildingMaps=${buildingMaps.contentToString()}, buildingSystems=${buildingSystems.contentToString()}, calculated=$calculated, cardRange=$cardRange, cardSystems=${cardSystems.contentToString()}, companyKey=$companyKey, companyReference=$companyReference, contacts=${contacts.contentToString()}, contactInfo=$contactInfo, created=$created, createdDate=$createdDate, custom=$custom, deleted=$deleted, deleteAllow=$deleteAllow, designatedSecurityOfficer=$designatedSecurityOfficer, designatedSecurityOfficerKey=$designatedSecurityOfficerKey, dUNS=$dUNS, enableIpBoundToken=$enableIpBoundToken, endUserLicenseLink=$endUserLicenseLink, firmwareUpdateType=$firmwareUpdateType, ipBoundToken=${ipBoundToken.contentToString()}, logoURL=$logoURL, modified=$modified, modifier=$modifier, name=$name, notPermittedTags=${notPermittedTags.contentToString()}, notRequireOnboardingMsgTags=${notRequireOnboardingMsgTags.contentToString()}, notRequireOtpLoginTags=${notRequireOtpLoginTags.contentToString()}, oauthDomains=${oauthDomains.contentToString()}, ownerKey=$ownerKey, parentKey=$parentKey, passwordPolicyExpiration=$passwordPolicyExpiration, passwordPolicyExpirationApplyStartTime=$passwordPolicyExpirationApplyStartTime, permittedReaderConsoleTags=${permittedReaderConsoleTags.contentToString()}, permittedTags=${permittedTags.contentToString()}, primaryContact=$primaryContact, primaryContactKey=$primaryContactKey, primaryContactName=$primaryContactName, requiredCredentialSignature=$requiredCredentialSignature, requiredOtpAtLogin=$requiredOtpAtLogin, requireOtpLoginTags=${requireOtpLoginTags.contentToString()}, requireOtpLoginType=$requireOtpLoginType, samlDomains=${samlDomains.contentToString()}, secondaryContact=$secondaryContact, secondaryContactKey=$secondaryContactKey, status=$status, supportVirtualCredential=$supportVirtualCredential, trustedDomains=$trustedDomains, type=$type, universalIdentity=$universalIdentity, userDeviceStatus=$userDeviceStatus, userRoles=$userRoles, userStatus=$userStatus, vendor=$vendor, version=$version, walletSettings=${walletSettings.contentToString()}, oauthdomains=${oauthdomains.contentToString()})"
    }

    // The JSON string is matched against these constant names exactly as spelled, so renaming a
    // constant changes the value expected on the wire.
    enum class SupportVirtualCredential {
        CUSTOMER, ENGINEER, NONE
    }

    // As with SupportVirtualCredential, the wire value is the constant name itself, so these names
    // must stay in step with the server's strings.
    enum class RequiredCredentialSignature {
        SIGNATURE, DECRYPTION, BOTH, NONE
    }

    // Only the constant name is serialized and returned by name, for example ACTIVE. The two
    // constructor arguments are not declared val, so neither the label nor the code is kept on the
    // constant or reachable later.
    enum class UserStatus(name: String, code: String) {
        ACTIVE("Pending Activation", "0"),
        ENABLE("Enable", "1"),
        LOGIN_LOCKED("Login Locked", "2"),
        LOCKED("Locked", "3"),
    }

    // Serialization uses the constant name, for example APPLE_DEVICE, not rawValue, because no
    // SerialName is set on the constants. rawValue only matters to code that reads it directly.
    enum class UniversalIdentity(
        val rawValue: String
    ) {
        APPLE_DEVICE("apple_device"), GLOBAL_PLATFORM("global_platform"), FIDO_PASSKEY("fido_passkey"), EXTERNAL_MOBILE_CREDENTIALS("external_mobile_credentials")
    }
}
