/*
 * Describes the serialized request body for adding a certificate profile to a certificate pool,
 * where each property maps to an upper-snake-case key and every property is optional with a null
 * default.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificateProfileForCertPoolAddingRequestDto(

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
    val renewalBefore: Int? = null
) {

    /**
     * Serialization uses each constant's SerialName rather than its value property, so the two
     * strings are kept identical by hand.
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
