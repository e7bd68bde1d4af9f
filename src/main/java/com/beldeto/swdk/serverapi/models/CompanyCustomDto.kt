/*
 * Carries company-wide settings, mostly password rules plus an offline limit and two IP fields, as
 * a kotlinx.serialization model. Each property is bound to an upper-snake-case JSON key through
 * SerialName, so the Kotlin names can change without changing the wire format.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a JSON object that lacks any of these keys still decodes and
 * leaves that field null. Data class equality and hashCode compare whiteListIp by array reference,
 * not by its contents.
 */
@Serializable
data class CompanyCustomDto (
    @SerialName("OFF_LINE_LIMIT_HOURS")
    val offLineLimitHours: Int? = null,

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
    val whiteListIp: Array<String>? = null
)
