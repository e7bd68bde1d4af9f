package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a request can carry only the fields being changed; whether
 * nulls reach the JSON depends on the Json instance's encodeDefaults and explicitNulls settings.
 * The Array fields make generated equals and hashCode compare by reference, so two requests with
 * equal array contents are not equal.
 */
@Serializable
data class UserUpdatingRequestDto(
    /** Auto allocate licenses */
    @SerialName(value ="AUTO_ALLOCATE_LICENSES") val autoAllocateLicenses: Int? = null,
    /** Country Key
    Users associated country */
    @SerialName(value ="COUNTRY_KEY") val countryKey: Long? = null,
    /** Name */
    @SerialName(value ="NAME") val name: NameModel? = null,
    /** Status */
    @SerialName(value ="STATUS") val status: String? = null,
    /** Username
    Users login username */
    @SerialName(value ="USERNAME") val username: String? = null,
    /** Administration roles */
    @SerialName(value ="ADMIN_ROLES") val adminRoles: Array<String>? = null,
    /** Avatar URL */
    @SerialName(value ="AVATAR_U_R_L") val avatarURL: String? = null,
    /** Company Key
    Company user is assigned to */
    @SerialName(value ="COMPANY_KEY") val companyKey: Long? = null,
    /** Custom */
    @SerialName(value ="CUSTOM") val custom: UserCustomDto? = null,
    /** Email
    Users email address  */
    @SerialName(value ="EMAIL") val email: String? = null,
    /** Facebook id */
    @SerialName(value ="FACEBOOK_ID") val facebookId: String? = null,
    @SerialName(value ="HASH_TAGS") val hashTags: Array<TagDto>? = null,
    @SerialName(value ="LINKED_IN") val linkedIn: String? = null,
    /** Phone */
    @SerialName(value ="PHONE") val phone: String? = null,
    /** Second phone */
    @SerialName(value ="PHONE_2") val phone2: String? = null,
    /** Second SMS phone */
    @SerialName(value ="PHONE_2_SMS") val phone2Sms: String? = null,
    /** SMS phone */
    @SerialName(value ="PHONE_SMS") val phoneSms: String? = null,
    /** Roles */
    @SerialName(value ="ROLES") val roles: Array<String>? = null,
    /** Salutation
    How to address the user */
    @SerialName(value ="SALUTATION") val salutation: String? = null,
    /** Skype */
    @SerialName(value ="SKYPE") val skype: String? = null,
    /** Support Virtual Credential */
    @SerialName(value ="SUPPORT_VIRTUAL_CREDENTIAL") val supportVirtualCredential: SupportVirtualCredential? = null,
    @SerialName(value ="SYSTEM_HASH_TAGS") val systemHashTags: Array<TagDto>? = null,
    /** Tags */
    @SerialName(value ="TAGS") val tags: Array<String>? = null,
    /** Universal Identity */
    @SerialName(value ="UNIVERSAL_IDENTITY") val universalIdentity: UniversalIdentity? = null,
    /** User Info */
    @SerialName(value ="USER_INFO") val userInfo: String? = null,
    /** User Info 1 */
    @SerialName(value ="USER_INFO_1") val userInfo1: String? = null,
    /** User Info 2 */
    @SerialName(value ="USER_INFO_2") val userInfo2: String? = null,
    /** User Info 3 */
    @SerialName(value ="USER_INFO_3") val userInfo3: String? = null,
) {

    /** Support Virtual Credential */
    @Serializable
    enum class SupportVirtualCredential(val value: String) {
        /**
         * The wire form comes from SerialName, not from value; keep both strings identical when
         * editing.
         */
        @SerialName(value ="F") F("F"),
        @SerialName(value ="T") T("T"),
    }

    /** Universal Identity */
    @Serializable
    enum class UniversalIdentity(val value: String) {
        /**
         * Constant names differ from the wire strings, so renaming a constant leaves the JSON
         * unchanged. Decoding a string not listed here fails unless the Json instance coerces
         * input values.
         */
        @SerialName(value ="DISABLED") Disabled("DISABLED"),
        @SerialName(value ="HIDE") Hide("HIDE"),
        @SerialName(value ="SHOW") Show("SHOW"),
    }
}
