package com.beldeto.swdk.database.models

/**
 * Data class for managing a credential key pair
 *
 * @property id the key pair id
 * @property CertificateBase64Str the credential certificate
 * @property PrivateKeyBase64Str the private key
 */
data class CredentialKeyPairDb(
    val id: String,
    val CertificateBase64Str: String?,
    val PrivateKeyBase64Str: String?,
) {
    /**
     * Same layout as the other models: trimMargin removes the indentation before each '|' marker.
     */
    override fun toString(): String {
        return """
  |CredentialKeyPairDb [
  |  id: $id
  |  CertificateBase64Str: $CertificateBase64Str
  |  PrivateKeyBase64Str: $PrivateKeyBase64Str
  |]
  """.trimMargin()
    }
}
