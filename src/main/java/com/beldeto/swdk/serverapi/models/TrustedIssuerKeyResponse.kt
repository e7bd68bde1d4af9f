/*
 * Holds one trusted issuer key record decoded with kotlinx.serialization; each property reads an
 * upper-case JSON key and defaults to null when that key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrustedIssuerKeyResponse(

    @SerialName("FILE_NAME")

    val fileName: String? = null,

    @SerialName("NAME")

    val name: String? = null,

    @SerialName("TYPE")

    val type: Type? = null,

    @SerialName("ENCRYPTION_KEY_INFO")

    val encryptionKeyInfo: PGPPublicKeyInfoDto? = null,

    @SerialName("FILE_ORIGINAL_NAME")

    val fileOriginalName: String? = null,

    @SerialName("IS_EXPIRED")

    val isExpired: Boolean? = null,

    @SerialName("PGP_PUBLIC_KEY")

    val pgpPublicKey: Long? = null,

    @SerialName("VERIFY_SIGNATURE_KEY")

    val verifySignatureKey: PGPPublicKeyInfoDto? = null

) {

    /**
     * Decoding matches the SerialName on each constant rather than the value property.
     */
    @Serializable
    enum class Type(val value: String) {

        @SerialName("PGP_PUBLIC_KEY")

        PgpPublicKey("PGP_PUBLIC_KEY")
    }
}
