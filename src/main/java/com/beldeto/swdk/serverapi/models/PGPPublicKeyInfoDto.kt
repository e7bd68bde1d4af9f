/*
 * Holds PGP public key fields that kotlinx.serialization maps from upper-case keys; any absent key
 * decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated equals and hashCode compare the Array field by reference, not by its contents.
 */
@Serializable
data class PGPPublicKeyInfoDto(
    @SerialName("INDENITY")
    val indenity: Array<String>? = null,
    @SerialName("KEY_ID")
    val keyId: String? = null,
    @SerialName("NOT_AFTER")
    val notAfter: Long? = null
)
