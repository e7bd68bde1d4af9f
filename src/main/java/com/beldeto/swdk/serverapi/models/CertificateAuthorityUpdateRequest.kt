/*
 * Serializable body for updating a certificate authority, with each property mapped to an
 * upper-case JSON key. Every property is nullable and defaults to null, so an instance can be
 * built with any subset of them.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificateAuthorityUpdateRequest(
    @SerialName("NAME")
    val name: String? = null,

    @SerialName("TYPE")
    val type: Type? = null,

    @SerialName("CERTIFICATE_AUTHORITY_KEY")
    val certificateAuthorityKey: Long? = null,

    @SerialName("PROFILES")
    val profiles: Array<CertificateAuthorityProfileDto>? = null,

    @SerialName("TAGS")
    val tags: Array<CommonTagInfoDto>? = null
) {
@Serializable
    enum class Type(val value: String) {
        @SerialName("MICROSOFT") Microsoft("MICROSOFT"),
        @SerialName("UNI_CERT") UniCert("UNI_CERT");
    }
}
