package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a JSON object that omits any key still
 * decodes, and the absent field reads as null rather than failing. Because the array properties
 * are Arrays, the generated equals and hashCode compare them by reference, so two instances
 * decoded from identical JSON are not equal when they hold arrays. The names oauthDomains and
 * oauthdomains map to two separate JSON keys, since kotlinx.serialization matches key names
 * case-sensitively by default.
 */
@Serializable
data class CompanyDto(
    val activationExpiry: Long? = null,
    val address: String? = null,
    val allowAuthenticate: String? = null,
    val allowIpAddress: Boolean? = null,
    val allowNumberOfAppleAccessPhones: Long? = null,
    val allowNumberOfAppleAccessWatches: Long? = null,
    val allowResendManualPin: String? = null,
    val allowUsersToUpdateTheirOwnIdPhoto: Boolean? = null,
    val approvedDomains: String? = null,
    val appLessProvisioningPermittedTags: Array<CommonTagInfoDto>? = null,
    val authorizedOrganizationForTrustedDomains: Array<AuthorizedOrganizationForTrustedDomainInfo>? = null,
    val autoAllocateLicenses: Int? = null,
    val buildingMaps: Array<BuildingMapDto>? = null,
    val buildingSystems: Array<BuildingSystemDto>? = null,
    val calculated: CalculatedDto? = null,
    val cardRange: String? = null,
    val cardSystems: Array<CardSystemDto>? = null,
    val companyKey: Long? = null,
    val companyReference: String? = null,
    val contacts: Array<ContactDto>? = null,
    val contactInfo: UserDto? = null,
    val created: Long? = null,
    val createdDate: Long? = null,
    val custom: CompanyCustomDto? = null,
    val deleted: Long? = null,
    val deleteAllow: String? = null,
    val designatedSecurityOfficer: ContactDto? = null,
    val designatedSecurityOfficerKey: Long? = null,
    val dUNS: String? = null,
    val enableIpBoundToken: Boolean? = null,
    val endUserLicenseLink: String? = null,
    val firmwareUpdateType: String? = null,
    val ipBoundToken: Array<String>? = null,
    val logoURL: String? = null,
    val modified: Long? = null,
    val modifier: String? = null,
    val name: String? = null,
    val notPermittedTags: Array<CommonTagInfoDto>? = null,
    val notRequireOnboardingMsgTags: Array<CommonTagInfoDto>? = null,
    val notRequireOtpLoginTags: Array<CommonTagInfoDto>? = null,
    val oauthDomains: Array<String>? = null,
    val ownerKey: Long? = null,
    val parentKey: Long? = null,
    val passwordPolicyExpiration: Long? = null,
    val passwordPolicyExpirationApplyStartTime: Long? = null,
    val permittedReaderConsoleTags: Array<CommonTagInfoDto>? = null,
    val permittedTags: Array<CommonTagInfoDto>? = null,
    val primaryContact: ContactDto? = null,
    val primaryContactKey: Long? = null,
    val primaryContactName: String? = null,
    val requiredCredentialSignature: RequiredCredentialSignature? = null,
    val requiredOtpAtLogin: Boolean? = null,
    val requireOtpLoginTags: Array<CommonTagInfoDto>? = null,
    val requireOtpLoginType: String? = null,
    val samlDomains: Array<String>? = null,
    val secondaryContact: ContactDto? = null,
    val secondaryContactKey: Long? = null,
    val status: String? = null,
    val supportVirtualCredential: SupportVirtualCredential? = null,
    val trustedDomains: String? = null,
    val type: String? = null,
    val universalIdentity: UniversalIdentity? = null,
    val userDeviceStatus: UserDeviceStatus? = null,
    val userRoles: String? = null,
    val userStatus: UserStatus? = null,
    val vendor: String? = null,
    val version: Int? = null,
    val walletSettings: Array<AppWalletDefaultSettingResponse>? = null,
    val oauthdomains: Array<String>? = null
)
