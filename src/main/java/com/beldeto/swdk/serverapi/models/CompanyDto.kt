package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload can leave out any key and still
 * decode, with the missing fields left null. Under default Json settings, properties still equal
 * to their null default are also left out when encoding. Keys match property names exactly and by
 * case, so "dUNS" must be spelled that way in the payload, and oauthDomains and oauthdomains are
 * two separate keys, each filled only from its own entry. This is a plain class rather than a data
 * class, so equality is by reference, and the Array properties would compare by reference even
 * inside a data class.
 */
@Serializable
class CompanyDto(
    private val activationExpiry: Long? = null,
    private val address: String? = null,
    private val allowAuthenticate: String? = null,
    private val allowIpAddress: Boolean? = null,
    private val allowNumberOfAppleAccessPhones: Long? = null,
    private val allowNumberOfAppleAccessWatches: Long? = null,
    private val allowResendManualPin: String? = null,
    private val allowUsersToUpdateTheirOwnIdPhoto: Boolean? = null,
    private val approvedDomains: String? = null,
    private val appLessProvisioningPermittedTags: Array<CommonTagInfoDto>? = null,
    private val authorizedOrganizationForTrustedDomains: Array<AuthorizedOrganizationForTrustedDomainInfo>? = null,
    private val autoAllocateLicenses: Int? = null,
    private val buildingMaps: Array<BuildingMapDto>? = null,
    private val buildingSystems: Array<BuildingSystemDto>? = null,
    private val calculated: CalculatedDto? = null,
    private val cardRange: String? = null,
    private val cardSystems: Array<CardSystemDto>? = null,
    private val companyKey: Long? = null,
    private val companyReference: String? = null,
    private val contacts: Array<ContactDto>? = null,
    private val contactInfo: UserDto? = null,
    private val created: Long? = null,
    private val createdDate: Long? = null,
    private val custom: CompanyCustomDto? = null,
    private val deleted: Long? = null,
    private val deleteAllow: String? = null,
    private val designatedSecurityOfficer: ContactDto? = null,
    private val designatedSecurityOfficerKey: Long? = null,
    private val dUNS: String? = null,
    private val enableIpBoundToken: Boolean? = null,
    private val endUserLicenseLink: String? = null,
    private val firmwareUpdateType: String? = null,
    private val ipBoundToken: Array<String>? = null,
    private val logoURL: String? = null,
    private val modified: Long? = null,
    private val modifier: String? = null,
    private val name: String? = null,
    private val notPermittedTags: Array<CommonTagInfoDto>? = null,
    private val notRequireOnboardingMsgTags: Array<CommonTagInfoDto>? = null,
    private val notRequireOtpLoginTags: Array<CommonTagInfoDto>? = null,
    private val oauthDomains: Array<String>? = null,
    private val ownerKey: Long? = null,
    private val parentKey: Long? = null,
    private val passwordPolicyExpiration: Long? = null,
    private val passwordPolicyExpirationApplyStartTime: Long? = null,
    private val permittedReaderConsoleTags: Array<CommonTagInfoDto>? = null,
    private val permittedTags: Array<CommonTagInfoDto>? = null,
    private val primaryContact: ContactDto? = null,
    private val primaryContactKey: Long? = null,
    private val primaryContactName: String? = null,
    private val requiredCredentialSignature: CompanyDto.RequiredCredentialSignature? = null,
    private val requiredOtpAtLogin: Boolean? = null,
    private val requireOtpLoginTags: Array<CommonTagInfoDto>? = null,
    private val requireOtpLoginType: String? = null,
    private val samlDomains: Array<String>? = null,
    private val secondaryContact: ContactDto? = null,
    private val secondaryContactKey: Long? = null,
    private val status: String? = null,
    private val supportVirtualCredential: CompanyDto.SupportVirtualCredential? = null,
    private val trustedDomains: String? = null,
    private val type: String? = null,
    private val universalIdentity: CompanyDto.UniversalIdentity? = null,
    private val userDeviceStatus: UserDeviceStatus? = null,
    private val userRoles: String? = null,
    private val userStatus: CompanyDto.UserStatus? = null,
    private val vendor: String? = null,
    private val version: Int? = null,
    private val walletSettings: Array<AppWalletDefaultSettingResponse>? = null,
    private val oauthdomains: Array<String>? = null
)
