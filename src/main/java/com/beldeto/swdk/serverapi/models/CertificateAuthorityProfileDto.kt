/*
 * Holds a certificate authority profile as a kotlinx.serialization model whose properties map to
 * upper-case snake-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a JSON object that leaves out any key still
 * decodes, with that property left null.
 */
@Serializable
data class CertificateAuthorityProfileDto(
    @SerialName("ATTRIBUTES")
    val attributes: Array<CertificateAuthorityProfileAttributes>? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("CERTIFICATE_AUTHORITY_KEY")
    val certificateAuthorityKey: Long? = null,
    @SerialName("CERTIFICATE_AUTHORITY_PROFILE_KEY")
    val certificateAuthorityProfileKey: Long? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("KEY_RECOVERABLE")
    val keyRecoverable: Boolean? = null)
