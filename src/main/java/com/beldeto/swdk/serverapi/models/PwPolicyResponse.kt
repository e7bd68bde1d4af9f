/*
 * Holds a password policy decoded with kotlinx.serialization, each JSON key mapped to one property
 * by its SerialName. Every property is nullable and defaults to null, so a key absent from the
 * input decodes to null rather than failing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName strings, not the Kotlin property names, must match the incoming keys exactly;
 * renaming a property leaves decoding unchanged, while changing a SerialName changes which key it
 * reads.
 */
@Serializable
data class PwPolicyResponse (
    @SerialName("PASSWORD_ALLOW_SEQUENTIAL_CHARACTERS") val passwordAllowSequentialCharacters: Boolean? = null,
    @SerialName("PASSWORD_EXPIRATION") val passwordExpiration: Long? = null,
    @SerialName("PASSWORD_MAX_LENGTH") val passwordMaxLength: Int? =  null,
    @SerialName("PASSWORD_MAX_RETRIES") val passwordMaxRetries: Int? =  null,
    @SerialName("PASSWORD_MIN_LENGTH") val passwordMinLength: Int? =  null,
    @SerialName("PASSWORD_PREVENT_KEYWORDS") val passwordPreventKeywords: Boolean? = null,
    @SerialName("PASSWORD_PREVENT_USERNAME") val passwordPreventUsername: Boolean? = null,
    @SerialName("PASSWORD_REQUIRE_ALPHA_NUMBERIC_CHARACTERS") val passwordRequireAlphaNumbericCharacters: Boolean? = null,
    @SerialName("PASSWORD_REQUIRE_MIXED_CASE") val passwordRequireMixedCase: Boolean? = null,
    @SerialName("PASSWORD_REQUIRE_PUNCTUATION") val passwordRequirePunctuation: Boolean? = null,
    @SerialName("PASSWORD_REQUIRE_SPECIAL_CHARACTERS") val passwordRequireSpecialCharacters: Boolean? = null,
    @SerialName("PREVENT_REPEAT_MONTH") val preventRepeatMonth: Int? = null,
    @SerialName("PREVENT_WEAK_PASSWORDS") val preventWeakPasswords: Boolean? = null
)
