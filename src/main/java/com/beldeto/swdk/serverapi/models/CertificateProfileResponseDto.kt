/*
 * Decodes and encodes a certificate profile as a JSON object with upper snake case keys, using
 * kotlinx.serialization. Every property is nullable with a null default, so a key missing from the
 * input decodes to null rather than failing. The nested enums turn wire strings into constants and
 * carry the same string in value for callers.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys on the wire come from each SerialName, not the property name, so renaming a property keeps
 * the format while editing a SerialName string changes it.
 */
@Serializable
data class CertificateProfileResponseDto(
    @SerialName("AUTHORITY_TYPE") val authorityType: AuthorityType? = null,
    @SerialName("NAME") val name: String? = null,
    @SerialName("ALLOW_AUTO_RENEWAL") val allowAutoRenewal: Boolean? = null,
    @SerialName("AUTHENTICATION_KEYTAB") val authenticationKeytab: String? = null,
    @SerialName("AUTHENTICATION_PROVIDER") val authenticationProvider: AuthenticationProvider? = null,
    @SerialName("AUTHENTICATION_TYPE") val authenticationType: AuthenticationType? = null,
    @SerialName("AUTHENTICATION_USERNAME") val authenticationUsername: String? = null,
    @SerialName("CERTIFICATE_INFO") val certificateInfo: String? = null,
    @SerialName("CERTIFICATE_PROFILE_KEY") val certificateProfileKey: Long? = null,
    @SerialName("HAS_AVAILABLE_CERTIFICATE_POOL") val hasAvailableCertificatePool: Boolean? = null,
    @SerialName("NOTIFICATION_SETTING") val notificationSetting: NotificationSettingResponseDto? = null,
    @SerialName("NOT_AFTER") val notAfter: Int? = null,
    @SerialName("RENEWAL_BEFORE") val renewalBefore: Int? = null,
    @SerialName("REST_URL") val restUrl: String? = null
) {
    /**
     * Only one provider constant exists, so any other provider string has no constant to decode
     * to.
     */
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
     * Each constant's value repeats its SerialName; keep the two identical when adding constants,
     * or value and serialized output diverge.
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
