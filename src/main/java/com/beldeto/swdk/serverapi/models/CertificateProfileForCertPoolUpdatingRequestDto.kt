/*
 * Holds the JSON body for updating a certificate profile; kotlinx.serialization maps each property
 * to an upper-case snake-case key, and every field defaults to null, so a caller sets only the
 * fields it needs.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificateProfileForCertPoolUpdatingRequestDto(
    @SerialName("AUTHORITY_TYPE")
    val authorityType: AuthorityType? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("ALLOW_AUTO_RENEWAL")
    val allowAutoRenewal: Boolean? = null,
    @SerialName("CERTS")
    val certs: Array<CertificateRequest>? = null,
    @SerialName("NOTIFICATION_SETTING")
    val notificationSetting: NotificationSettingRequestDto? = null,
    @SerialName("RENEWAL_BEFORE")
    val renewalBefore: Int? = null,
) {
    /**
     * Each constant carries its wire string twice: the SerialName annotation is used in
     * serialization, while value gives callers the same text without a serializer.
     */
    @Serializable
    enum class AuthorityType(val value: String) {
        @SerialName("AMAZON_DEVICE_CERTIFICATE_SERVICE")
        AmazonDeviceCertificateService("AMAZON_DEVICE_CERTIFICATE_SERVICE"),

        @SerialName("CERTIFICATE_POOL")
        CertificatePool("CERTIFICATE_POOL"),

        @SerialName("INTERMEDIATE_ROOT_CA")
        IntermediateRootCa("INTERMEDIATE_ROOT_CA"),
    }
}
