package com.beldeto.swdk.database.models

/**
 * Data class for managing a credential
 *
 * @property id the credential id
 * @property isValid boolean to check if credential is valid
 * @property token the credential token
 * @property accountToken account token
 */
data class CredentialDb(
    val id: String,
    val isValid: Boolean?,
    val token: String?,
    val accountToken: String?,
) {
    /**
     * Replaces the data-class default with one field per line; a null isValid, token or
     * accountToken prints as null.
     */
    override fun toString(): String {
        return """
  |CredentialDb [
  |  id: $id
  |  isValid: $isValid
  |  token: $token
  |  accountToken: $accountToken
  |]
  """.trimMargin()
    }
}
