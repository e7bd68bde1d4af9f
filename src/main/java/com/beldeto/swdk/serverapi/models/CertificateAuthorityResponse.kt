/*
 * Decodes a certificate authority record from the server API; every field defaults to null, so an
 * absent upper-case JSON key leaves that field unset instead of failing the decode.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificateAuthorityResponse (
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
){
    /**
     * Each constant's serial name matches its value string, so the JSON text and the value
     * property carry the same text.
     */
    @Serializable
    enum class Type(val value: String) {
        @SerialName("MICROSOFT")
        Microsoft("MICROSOFT"),
        @SerialName("UNI_CERT")
        UniCert("UNI_CERT")
    }
}
