/*
 * Defines the serializable body of a certificate profile update request, with upper-snake-case
 * wire keys set by @SerialName and nested enums for the fields that take a fixed set of values.
 * Every property is nullable and defaults to null, so callers fill in only the fields they send.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every default is null, an unset property is left out of the encoded output only when the
 * Json instance keeps encodeDefaults off; otherwise it is written as an explicit null.
 */
@Serializable
data class CertificateProfileUpdatingRequestDto(
    @SerialName("AUTHORITY_TYPE")
    val authorityType: AuthorityType? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("ALLOW_AUTO_RENEWAL")
    val allowAutoRenewal: Boolean? = null,
    @SerialName("AUTHENTICATION_KEYTAB")
    val authenticationKeytab: String? = null,
    @SerialName("AUTHENTICATION_PROVIDER")
    val authenticationProvider: AuthenticationProvider? = null,
    @SerialName("AUTHENTICATION_PWD")
    val authenticationPwd: String? = null,
    @SerialName("AUTHENTICATION_TYPE")
    val authenticationType: AuthenticationType? = null,
    @SerialName("AUTHENTICATION_USERNAME")
    val authenticationUsername: String? = null,
    @SerialName("CERT")
    val cert: String? = null,
    @SerialName("CERTIFICATE_PROFILE_KEY")
    val certificateProfileKey: Long? = null,
    @SerialName("NOT_AFTER")
    val notAfter: Int? = null,
    @SerialName("PASSWORD")
    val password: String? = null,
    @SerialName("RENEWAL_BEFORE")
    val renewalBefore: Int? = null,
    @SerialName("REST_URL")
    val restUrl: String? = null
) {
    @Serializable
    enum class AuthenticationProvider(val value: String) {
        @SerialName("KERBEROS")
        Kerberos("KERBEROS")
    }

    @Serializable
    enum class AuthenticationType(val value: String) {
        @SerialName("KEYTAB")
        Keytab("KEYTAB"),
        @SerialName("PASSWORD")
        Password("PASSWORD")
    }

    /**
     * With default Json settings, decoding a string other than these three names fails with a
     * SerializationException.
     */
    @Serializable
    enum class AuthorityType(val value: String) {
        @SerialName("AMAZON_DEVICE_CERTIFICATE_SERVICE")
        AmazonDeviceCertificateService("AMAZON_DEVICE_CERTIFICATE_SERVICE"),
        @SerialName("CERTIFICATE_POOL")
        CertificatePool("CERTIFICATE_POOL"),
        @SerialName("INTERMEDIATE_ROOT_CA")
        IntermediateRootCa("INTERMEDIATE_ROOT_CA")
    }
}
