/*
 * Holds organization-level settings decoded with kotlinx.serialization: an offline limit, password
 * rules, a sign-up IP and an IP whitelist. Every property is nullable and defaults to null, so a
 * payload may leave out any key and that field still decodes, as null.
 */
package com.beldeto.swdk.domain.entities.company

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrganizationCustom(
    @SerialName("OFF_LINE_LIMIT_HOURS")
    val offlineLimitHrs: Long? = null,
    @SerialName("PASSWORD_ALLOW_SEQUENTIAL_CHARACTERS")
    val passwordAllowSequentialCharacters: Boolean? = null,
    @SerialName("PASSWORD_EXPIRATION")
    val passwordExpiration: Long? = null,
    @SerialName("PASSWORD_EXPIRATION_APPLY_START_TIME")
    val passwordExpirationApplyStartTime: Long? = null,
    @SerialName("PASSWORD_MAX_LENGTH")
    val passwordMaxLength: Int? = null,
    @SerialName("PASSWORD_MAX_RETRIES")
    val passwordMaxRetries: Int? = null,
    @SerialName("PASSWORD_MIN_LENGTH")
    val passwordMinLength: Int? = null,
    @SerialName("PASSWORD_PREVENT_KEYWORDS")
    val passwordPreventKeywords: Boolean? = null,
    @SerialName("PASSWORD_PREVENT_USERNAME")
    val passwordPreventUsername: Boolean? = null,
    @SerialName("PASSWORD_REQUIRE_ALPHA_NUMBERIC_CHARACTERS")
    val passwordRequireAlphaNumbericCharacters: Boolean? = null,
    @SerialName("PASSWORD_REQUIRE_MIXED_CASE")
    val passwordRequireMixedCase: Boolean? = null,
    @SerialName("PASSWORD_REQUIRE_PUNCTUATION")
    val passwordRequirePunctuation: Boolean? = null,
    @SerialName("PASSWORD_REQUIRE_SPECIAL_CHARACTERS")
    val passwordRequireSpecialCharacters: Boolean? = null,
    @SerialName("PREVENT_REPEAT_MONTH")
    val preventRepeatMonth: Int? = null,
    @SerialName("PREVENT_WEAK_PASSWORDS")
    val preventWeakPasswords: Boolean? = null,
    @SerialName("SIGNING_UP_IP")
    val signingUpIp: String? = null,
    @SerialName("WHITE_LIST_IP")
    val whiteListIp: Array<String>? = null,
)
