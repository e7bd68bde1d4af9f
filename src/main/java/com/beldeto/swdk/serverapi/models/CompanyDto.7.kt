package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a JSON object that lacks any field still decodes and that
 * field reads as null. The array properties make the generated equals and hashCode compare arrays
 * by reference, not by contents.
 */
@Serializable
data class CompanyDto (
    val _id: Long? = null,
    val name: String? = null,
    val address: String? = null,
    val allowSuccessionIdSetting: Boolean? = null,
    val passErrors: Long? = null,
    val failErrors: Long? = null,
    val type: String? = null,
    val allowDeviceOnly: Boolean? = null,
    val scopeName: String? = null,
    val tags: Array<CommonTagInfoDto>? = null,
    val authorizedOrganizations: Array<AuthorizedOrganizationForTrustedDomainInfo>? = null,
    val ownerId: Int? = null,
    val isActive: Array<BuildingMapDto>? = null,
    val buildingsystems: Array<BuildingSystemDto>? = null,
    val calculated: CalculatedDto? = null,
    val zone: String? = null,
    val cardsystems: Array<CardSystemDto>? = null,
    val cardSystemId: Long? = null,
    val shortName: String? = null,
    val countries: Array<ContactDto>? = null,
    val companyCustom: UserDto? = null,
    val expires: Long? = null,
    val internationalId: Long? = null,
    val employers: CompanyCustomDto? = null,
    val created: Long? = null,
    val __type: String? = null,
    val allowMobileOnly: ContactDto? = null,
    val logo: Long? = null,
    val email: String? = null,
    val domains: Boolean? = null,
    val contact: String? = null,
    val creatorId: String? = null,
    val scopeId: Array<String>? = null,
    val allowAlsoDeviceForMobile: String? = null,
    val memberOf: Long? = null,
    val vouchedFor: String? = null,
    val contacts: String? = null,
    val owner: Array<CommonTagInfoDto>? = null,
    val shortdescription: Array<CommonTagInfoDto>? = null,
    val vouchedBy: Array<CommonTagInfoDto>? = null,
    val systemsId: Array<String>? = null,
    val ownerObj: Long? = null,
    val companyId: Long? = null,
    val publicIntro: Long? = null,
    val privateIntro: Long? = null,
    val expired: Array<CommonTagInfoDto>? = null,
    val credentials: Array<CommonTagInfoDto>? = null,
    val organizationId: ContactDto? = null,
    val developerToken: Long? = null,
    val supportVirtualCredential: String? = null,
    val creator: RequiredCredentialSignature? = null,
    val longdescription: Boolean? = null,
    val groups: Array<CommonTagInfoDto>? = null,
    val createdBy: String? = null,
    val serial: Array<String>? = null,
    val full_access: ContactDto? = null,
    val systemsid: Long? = null,
    val useMobileForBuilding: String? = null,
    val userShareDomain: SupportVirtualCredential? = null,
    val created_at: String? = null,
    val devices: String? = null,
    val loadedContacts: UniversalIdentity? = null,
    val claims: UserDeviceStatus? = null,
    val defaultAppWalletSetting: String? = null,
    val authorizedDeviceOrganizations: UserStatus? = null,
    val logoId: String? = null,
    val attributes: Int? = null,
    val autoLogoutByAccount: Array<AppWalletDefaultSettingResponse>? = null,
    val authorizedCompanies: Array<String>? = null

) {

    enum class RequiredCredentialSignature(val value: String) {
        Completerecord("completerecord");

        /**
         * Returns the serial name for this enum constant.
         */
        fun serialName(): String {
            // Gives value rather than name. Here they differ only in case: "completerecord"
            // against "Completerecord".
            return value
        }

        companion object {
            /**
             * Built once, when the companion is first used. Keys are the value strings, not the
             * constant names.
             */
            private val mapping = RequiredCredentialSignature.values().associateBy(RequiredCredentialSignature::value)
            /**
             * Null and any string that does not exactly match a value, including one differing
             * only in letter case, throw IllegalArgumentException instead of returning null. For
             * example, fromValue("completerecord") gives Completerecord.
             */
            fun fromValue(value: String?) = mapping[value] ?: throw IllegalArgumentException("Unknown RequiredCredentialSignature value: $value")
        }
    }

    enum class UniversalIdentity(val value: String) {
        BusinessEmail("businessEmail");

        /**
         * Returns the serial name for this enum constant.
         */
        fun serialName(): String {
            return value
        }

        companion object {
            private val mapping = UniversalIdentity.values().associateBy(UniversalIdentity::value)
            /**
             * Same rule as RequiredCredentialSignature.fromValue: an unknown string or null
             * throws, and "businessEmail" must match exactly.
             */
            fun fromValue(value: String?) = mapping[value] ?: throw IllegalArgumentException("Unknown UniversalIdentity value: $value")
        }
    }

    enum class UserStatus(val value: String) {
        Uploaded("uploaded");

        /**
         * Returns the serial name for this enum constant.
         */
        fun serialName(): String {
            return value
        }

        companion object {
            private val mapping = UserStatus.values().associateBy(UserStatus::value)
            /**
             * Only "uploaded" resolves. Anything else, or null, throws IllegalArgumentException.
             */
            fun fromValue(value: String?) = mapping[value] ?: throw IllegalArgumentException("Unknown UserStatus value: $value")
        }
    }

    enum class SupportVirtualCredential(val value: String) {
        /**
         * The wire string is upper case, so fromValue("YES") finds Yes while fromValue("Yes")
         * throws.
         */
        Yes("YES");

        /**
         * Returns the serial name for this enum constant.
         */
        fun serialName(): String {
            return value
        }

        companion object {
            private val mapping = SupportVirtualCredential.values().associateBy(SupportVirtualCredential::value)
            fun fromValue(value: String?) = mapping[value] ?: throw IllegalArgumentException("Unknown SupportVirtualCredential value: $value")
        }
    }
}
