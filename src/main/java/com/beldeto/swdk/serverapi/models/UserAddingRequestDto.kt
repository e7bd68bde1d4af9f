/*
 * A request body for adding a user, in the kotlinx.serialization format, where every property is
 * nullable, defaults to null, and is written under an upper-snake-case key given by its
 * SerialName. With a Json instance that keeps the library default encodeDefaults = false,
 * properties left at null are left out of the output.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated equals and hashCode compare the Array properties by reference, so two requests
 * with arrays of the same content are not equal.
 */
@Serializable
data class UserAddingRequestDto(
    @SerialName("AUTO_ALLOCATE_LICENSES")
    val autoAllocateLicenses: Int? = null,
    @SerialName("COUNTRY_KEY")
    val countryKey: Long? = null,
    @SerialName("NAME")
    val name: NameModel? = null,
    @SerialName("STATUS")
    val status: String? = null,
    @SerialName("USERNAME")
    val username: String? = null,
    @SerialName("ADMIN_ROLES")
    val adminRoles: Array<String>? = null,
    @SerialName("AVATAR_U_R_L")
    val avatarURL: String? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("CUSTOM")
    val custom: UserCustomDto? = null,
    @SerialName("EMAIL")
    val email: String? = null,
    @SerialName("FACEBOOK_ID")
    val facebookId: String? = null,
    @SerialName("HASH_TAGS")
    val hashTags: Array<TagDto>? = null,
    @SerialName("LINKED_IN")
    val linkedIn: String? = null,
    @SerialName("PHONE")
    val phone: String? = null,
    @SerialName("PHONE_2")
    val phone2: String? = null,
    @SerialName("PHONE_2_SMS")
    val phone2Sms: String? = null,
    @SerialName("PHONE_SMS")
    val phoneSms: String? = null,
    @SerialName("ROLES")
    val roles: Array<String>? = null,
    @SerialName("SALUTATION")
    val salutation: String? = null,
    @SerialName("SKYPE")
    val skype: String? = null,
    @SerialName("SUPPORT_VIRTUAL_CREDENTIAL")
    val supportVirtualCredential: SupportVirtualCredential? = null,
    @SerialName("SYSTEM_HASH_TAGS")
    val systemHashTags: Array<TagDto>? = null,
    @SerialName("TAGS")
    val tags: Array<String>? = null,
    @SerialName("UNIVERSAL_IDENTITY")
    val universalIdentity: UniversalIdentity? = null,
    @SerialName("USER_INFO")
    val userInfo: String? = null,
    @SerialName("USER_INFO_1")
    val userInfo1: String? = null,
    @SerialName("USER_INFO_2")
    val userInfo2: String? = null,
    @SerialName("USER_INFO_3")
    val userInfo3: String? = null
) {
    // The JSON text comes from each constant's SerialName, not from value, so both strings must be
    // changed together.
    @Serializable
    enum class SupportVirtualCredential (val value: String){
        @SerialName("F") F ("F"),
        @SerialName("T") T ("T");
    }

    @Serializable
    enum class UniversalIdentity (val value: String){
        /**
         * The Kotlin names differ in case from the wire strings, so decoding "DISABLED" yields
         * Disabled only through this SerialName.
         */
        @SerialName("DISABLED") Disabled("DISABLED"),
        @SerialName("HIDE") Hide("HIDE"),
        @SerialName("SHOW") Show("SHOW");
    }
}
