package com.beldeto.swdk.domain.entities.authentication.password

import com.beldeto.swdk.domain.entities.base.BaseEntity

/**
 * Password rules: checkIfPasswordValidate reports the first failure, checkAllRule the rules met,
 * getAllRule the rules that apply.
 */
class PasswordPolicy(
    val allowSequentialCharacters: Boolean? = null,
    // maximum number of retries allowed, default is 5.
    val maxRetries: Int = DEFAULT_MAX_RETRIES,
    // minimum password length allowed, default is 8.
    val minLength: Int = DEFAULT_MIN_LENGTH,

    // maximum password length allowed, default is 64.
    val maxLength: Int = DEFAULT_MAX_LENGTH,

    // set this to true if the password requires at least 1 digit
    val requireAlphaNumericCharacters: Boolean = DEFAULT_REQUIRE_ALPHA_NUMERIC_CHARACTERS,

    // set this to true if the password requires at least 1 mixed case character (i.e. mixed upper and
    // lower case)
    val requireMixedCase: Boolean = DEFAULT_REQUIRE_MIXED_CASE,

    // set this to true if the password requires at least 1 special character
    val requireSpecialCharacters: Boolean = DEFAULT_REQUIRE_SPECIAL_CHARACTERS,
) : BaseEntity() {

    private fun checkIfPasswordContainKeywords(password: String): Boolean {
        return KEYWORDS.any { keyword -> password.contains(keyword, ignoreCase = true) }
    }

    private fun checkIfPasswordContainUsername(password: String, username: String): Boolean {
        val name = username.substringBefore("@")
        return name.isNotEmpty() && password.contains(name, ignoreCase = true)
    }

    // Returns the rules the password already satisfies
    fun checkAllRule(password: String, username: String): List<PasswordValidationResult> {
        val defaultResult = mutableListOf<PasswordValidationResult>()

        // An empty password meets no rule, not even the keyword, username or length ones.
        if(password.isEmpty()) return defaultResult

        if (!checkIfPasswordContainKeywords(password))
            defaultResult.add(PasswordValidationResult.PreventKeywords)

        if (!checkIfPasswordContainUsername(password, username))
            defaultResult.add(PasswordValidationResult.PreventUsername)

        if (this.requireAlphaNumericCharacters && Regex("^(?=.*[0-9]).+\$").matches(password))
            defaultResult.add(PasswordValidationResult.RequireAlphaNumericCharacters)

        if (this.requireMixedCase && Regex("^(?=.*[a-z])(?=.*[A-Z]).+\$").matches(password))
            defaultResult.add(PasswordValidationResult.RequireMixedCase)

        // Only ! @ # $ % ^ & * count as special characters.
        if (this.requireSpecialCharacters && Regex("^(?=.*[!@#\\\$%\\^&\\*]).+\$").matches(password))
            defaultResult.add(PasswordValidationResult.RequireSpecialCharacters)

        // Length entries here mean the bound is met, despite their Invalid names.
        if (password.length >= this.minLength)
            defaultResult.add(PasswordValidationResult.InvalidMinLength)

        if (password.length <= this.maxLength)
            defaultResult.add(PasswordValidationResult.InvalidMaxLength)

        return defaultResult
    }

    /**
     * Checks run in a fixed order and only the first failure is returned, so a password breaking
     * several rules reports the earliest one; Ok means all passed.
     */
    fun checkIfPasswordValidate(password: String, username: String): PasswordValidationResult {
        if (this.requireAlphaNumericCharacters && !Regex("^(?=.*[0-9]).+\$").matches(password))
            return PasswordValidationResult.RequireAlphaNumericCharacters

        if (this.requireMixedCase && !Regex("^(?=.*[a-z])(?=.*[A-Z]).+\$").matches(password))
            return PasswordValidationResult.RequireMixedCase

        if (this.requireSpecialCharacters && !Regex("^(?=.*[!@#\\\$%\\^&\\*]).+\$").matches(password))
            return PasswordValidationResult.RequireSpecialCharacters

        if (password.length < this.minLength)
            return PasswordValidationResult.InvalidMinLength

        if (password.length > this.maxLength)
            return PasswordValidationResult.InvalidMaxLength

        if (checkIfPasswordContainKeywords(password))
            return PasswordValidationResult.PreventKeywords

        // An empty username, or one with nothing before the at-sign, never counts as contained.
        if (username.isNotEmpty() && checkIfPasswordContainUsername(password, username))
            return PasswordValidationResult.PreventUsername

        return PasswordValidationResult.Ok
    }

    /**
     * Same order as checkAllRule, so entries missing from that result are the rules still unmet.
     */
    fun getAllRule(): List<PasswordValidationResult> {
        val defaultResult = mutableListOf<PasswordValidationResult>()
        defaultResult.add(PasswordValidationResult.PreventKeywords)
        defaultResult.add(PasswordValidationResult.PreventUsername)

        if (this.requireAlphaNumericCharacters)
            defaultResult.add(PasswordValidationResult.RequireAlphaNumericCharacters)

        if (this.requireMixedCase)
            defaultResult.add(PasswordValidationResult.RequireMixedCase)

        if (this.requireSpecialCharacters)
            defaultResult.add(PasswordValidationResult.RequireSpecialCharacters)

        if (this.minLength > 0)
            defaultResult.add(PasswordValidationResult.InvalidMinLength)

        if (this.maxLength > 0)
            defaultResult.add(PasswordValidationResult.InvalidMaxLength)

        return defaultResult
    }

    companion object {
        // default for max retries, default is 5.
        const val DEFAULT_MAX_RETRIES = 5

        // default for min length, default is 8.
        const val DEFAULT_MIN_LENGTH = 8

        // default for max length, default is 64.
        const val DEFAULT_MAX_LENGTH = 64

        // default for require alphanumeric characters, default is false
        const val DEFAULT_REQUIRE_ALPHA_NUMERIC_CHARACTERS = false

        // default for require mixed case, default is false
        const val DEFAULT_REQUIRE_MIXED_CASE = false

        // default for require special characters, default is false
        const val DEFAULT_REQUIRE_SPECIAL_CHARACTERS = false

        /**
         * Matched as case-insensitive substrings, so "SafeTrust1" contains a keyword.
         */
        private val KEYWORDS = arrayOf("safetrust", "credential", "manager")
    }
}
