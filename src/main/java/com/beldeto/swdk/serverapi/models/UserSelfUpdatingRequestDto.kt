/*
 * Describes the payload a user sends to update their own profile, mapping each Kotlin property to
 * an upper-case serialized key; every field is nullable and defaults to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Whether unset null fields are written to the encoded output depends on the Json instance's
 * encodeDefaults and explicitNulls settings.
 */
@Serializable
data class UserSelfUpdatingRequestDto(
    @SerialName("AUTO_ALLOCATE_LICENSES")
    val autoAllocateLicenses: Int?=null,
    @SerialName("COUNTRY_KEY")
    val countryKey: Long?=null,
    @SerialName("NAME")
    val name: NameModel?=null,
    @SerialName("STATUS")
    val status: String?=null,
    @SerialName("AVATAR_U_R_L")
    val avatarURL: String?=null,
    @SerialName("PHONE")
    val phone: String?=null,
    @SerialName("PHONE_2")
    val phone2: String?=null,
    @SerialName("PHONE_2_SMS")
    val phone2Sms: String?=null,
    @SerialName("PHONE_SMS")
    val phoneSms: String?=null
)
