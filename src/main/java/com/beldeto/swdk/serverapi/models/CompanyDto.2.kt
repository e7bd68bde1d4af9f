package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload that leaves out any key still
 * decodes and the absent field reads as null. Callers must null-check each field before use, since
 * an absent key and an explicit null cannot be told apart here. The array properties take part in
 * the generated equals and hashCode by reference, not by their contents, so two instances decoded
 * from identical JSON compare unequal whenever any array is non-null. Keys are matched by exact
 * name, so oauthDomains and oauthdomains are filled from two different JSON keys and can hold
 * different values.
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

    /**
     * Specifies the tags that are not permitted to be used by end users of this company
     */
    val notPermittedTags: Array<CommonTagInfoDto>? = null,

    /**
     * Specifies the tags which does not show the security message at first time
     */
    val notRequireOnboardingMsgTags: Array<CommonTagInfoDto>? = null,
    val notRequireOtpLoginTags: Array<CommonTagInfoDto>? = null,
    val oauthDomains: Array<String>? = null,
    val ownerKey: Long? = null,
    val parentKey: Long? = null,
    val passwordPolicyExpiration: Long? = null,
    val passwordPolicyExpirationApplyStartTime: Long? = null,

    /**
     * Specifies the tags that are permitted to be viewed/used with web reader consoles.
     */
    val permittedReaderConsoleTags: Array<CommonTagInfoDto>? = null,

    /**
     * Specifies the tags that are permitted to be used by end users of this company.
     */
    val permittedTags: Array<CommonTagInfoDto>? = null,
    val primaryContact: ContactDto? = null,
    val primaryContactKey: Long? = null,
    val primaryContactName: String? = null,
    val requiredCredentialSignature: RequiredCredentialSignature? = null,
    val requiredOtpAtLogin: Boolean? = null,

    /**
     * Specifies the tags for which OTP notification is required at login time
     */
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
