package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a JSON object that leaves out any key still decodes, and the
 * missing field reads as null. Private constructor properties are serialized like public ones.
 * oauthDomains and oauthdomains are two separate keys because names are case-sensitive.
 */
@Serializable
data class CompanyDto(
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
    val buildingMaps: Array<BuildingMapDto>? = null,
    val buildingSystems: Array<BuildingSystemDto>? = null,
    private val calculated: CalculatedDto? = null,
    private val cardRange: String? = null,
    val cardSystems: Array<CardSystemDto>? = null,
    private val companyKey: Long? = null,
    private val companyReference: String? = null,
    private val contacts: Array<ContactDto>? = null,
    private val contactInfo: UserDto? = null,
    val created: Long? = null,
    val createdDate: Long? = null,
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
    val modified: Long? = null,
    private val modifier: String? = null,
    private val name: String? = null,
    private val notPermittedTags: Array<CommonTagInfoDto>? = null,
    private val notRequireOnboardingMsgTags: Array<CommonTagInfoDto>? = null,
    private val notRequireOtpLoginTags: Array<CommonTagInfoDto>? = null,
    private val oauthDomains: Array<String>? = null,
    val ownerKey: Long? = null,
    private val parentKey: Long? = null,
    private val passwordPolicyExpiration: Long? = null,
    private val passwordPolicyExpirationApplyStartTime: Long? = null,
    private val permittedReaderConsoleTags: Array<CommonTagInfoDto>? = null,
    private val permittedTags: Array<CommonTagInfoDto>? = null,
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
    private val oauthdomains: Array<String>? = null,
) {
    // Arrays are hashed by content, not by reference
    override fun hashCode(): Int {
        // Fields are folded in declaration order with multiplier 31, so reordering these lines
        // changes every resulting value. A property added to the constructor is ignored here until
        // it gets its own line. For example, activationExpiry = 10L with address = null gives 10,
        // then 31 * 10 + 0 = 310.
        var result = activationExpiry?.hashCode() ?: 0
        // A null field adds 0, so a null String and an absent one hash the same.
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (allowAuthenticate?.hashCode() ?: 0)
        result = 31 * result + (allowIpAddress?.hashCode() ?: 0)
        result = 31 * result + (allowNumberOfAppleAccessPhones?.hashCode() ?: 0)
        result = 31 * result + (allowNumberOfAppleAccessWatches?.hashCode() ?: 0)
        result = 31 * result + (allowResendManualPin?.hashCode() ?: 0)
        result = 31 * result + (allowUsersToUpdateTheirOwnIdPhoto?.hashCode() ?: 0)
        result = 31 * result + (approvedDomains?.hashCode() ?: 0)
        // contentHashCode on an empty array yields 1, not 0, so an empty tag list and a null one
        // contribute different values. Each element's own hashCode feeds into the array's hash.
        result = 31 * result + (appLessProvisioningPermittedTags?.contentHashCode() ?: 0)
        result = 31 * result + (authorizedOrganizationForTrustedDomains?.contentHashCode() ?: 0)
        // An Int's hash is its own value, so the number is added directly. For example, 3 licences
        // adds 3 after the multiply.
        result = 31 * result + (autoAllocateLicenses ?: 0)
        result = 31 * result + (buildingMaps?.contentHashCode() ?: 0)
        result = 31 * result + (buildingSystems?.contentHashCode() ?: 0)
        result = 31 * result + (calculated?.hashCode() ?: 0)
        result = 31 * result + (cardRange?.hashCode() ?: 0)
        result = 31 * result + (cardSystems?.contentHashCode() ?: 0)
        // A Long hashes as its low 32 bits XOR its high 32 bits, so small keys such as 5L
        // contribute 5.
        result = 31 * result + (companyKey?.hashCode() ?: 0)
        result = 31 * result + (companyReference?.hashCode() ?: 0)
        result = 31 * result + (contacts?.contentHashCode() ?: 0)
        result = 31 * result + (contactInfo?.hashCode() ?: 0)
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + (createdDate?.hashCode() ?: 0)
        result = 31 * result + (custom?.hashCode() ?: 0)
        result = 31 * result + (deleted?.hashCode() ?: 0)
        result = 31 * result + (deleteAllow?.hashCode() ?: 0)
        result = 31 * result + (designatedSecurityOfficer?.hashCode() ?: 0)
        result = 31 * result + (designatedSecurityOfficerKey?.hashCode() ?: 0)
        result = 31 * result + (dUNS?.hashCode() ?: 0)
        // A Boolean hashes to 1231 for true and 1237 for false. This keeps false distinct from
        // null, which adds 0.
        result = 31 * result + (enableIpBoundToken?.hashCode() ?: 0)
        result = 31 * result + (endUserLicenseLink?.hashCode() ?: 0)
        result = 31 * result + (firmwareUpdateType?.hashCode() ?: 0)
        result = 31 * result + (ipBoundToken?.contentHashCode() ?: 0)
        result = 31 * result + (logoURL?.hashCode() ?: 0)
        result = 31 * result + (modified?.hashCode() ?: 0)
        result = 31 * result + (modifier?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (notPermittedTags?.contentHashCode() ?: 0)
        result = 31 * result + (notRequireOnboardingMsgTags?.contentHashCode() ?: 0)
        result = 31 * result + (notRequireOtpLoginTags?.contentHashCode() ?: 0)
        result = 31 * result + (oauthDomains?.contentHashCode() ?: 0)
        result = 31 * result + (ownerKey?.hashCode() ?: 0)
        result = 31 * result + (parentKey?.hashCode() ?: 0)
        result = 31 * result + (passwordPolicyExpiration?.hashCode() ?: 0)
        result = 31 * result + (passwordPolicyExpirationApplyStartTime?.hashCode() ?: 0)
        result = 31 * result + (permittedReaderConsoleTags?.contentHashCode() ?: 0)
        result = 31 * result + (permittedTags?.contentHashCode() ?: 0)
        result = 31 * result + (primaryContact?.hashCode() ?: 0)
        result = 31 * result + (primaryContactKey?.hashCode() ?: 0)
        result = 31 * result + (primaryContactName?.hashCode() ?: 0)
        result = 31 * result + (requiredCredentialSignature?.hashCode() ?: 0)
        result = 31 * result + (requiredOtpAtLogin?.hashCode() ?: 0)
        result = 31 * result + (requireOtpLoginTags?.contentHashCode() ?: 0)
        result = 31 * result + (requireOtpLoginType?.hashCode() ?: 0)
        result = 31 * result + (samlDomains?.contentHashCode() ?: 0)
        result = 31 * result + (secondaryContact?.hashCode() ?: 0)
        result = 31 * result + (secondaryContactKey?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (supportVirtualCredential?.hashCode() ?: 0)
        result = 31 * result + (trustedDomains?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (universalIdentity?.hashCode() ?: 0)
        result = 31 * result + (userDeviceStatus?.hashCode() ?: 0)
        result = 31 * result + (userRoles?.hashCode() ?: 0)
        result = 31 * result + (userStatus?.hashCode() ?: 0)
        result = 31 * result + (vendor?.hashCode() ?: 0)
        // Like autoAllocateLicenses, version is added as its plain Int value.
        result = 31 * result + (version ?: 0)
        result = 31 * result + (walletSettings?.contentHashCode() ?: 0)
        // This is a different property from oauthDomains, and both are hashed.
        result = 31 * result + (oauthdomains?.contentHashCode() ?: 0)
        // Int arithmetic wraps on overflow, so large intermediate values never throw.
        return result
    }
}
