/*
 * Models a request to add a certificate authority for kotlinx.serialization, using upper-case
 * keys; every field is nullable and defaults to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificateAuthorityAddingRequest(
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("TYPE")
    val type: Type? = null,
    @SerialName("PROFILES")
    val profiles: Array<CertificateAuthorityProfileDto>? = null,
    @SerialName("TAGS")
    val tags: Array<CommonTagInfoDto>? = null
) {
    /**
     * Each constant serializes as its SerialName, which equals its value string.
     */
    @Serializable
    enum class Type(val value: String) {
        @SerialName("MICROSOFT")
        Microsoft("MICROSOFT"),
        @SerialName("UNI_CERT")
        UniCert("UNI_CERT")
    }
}
