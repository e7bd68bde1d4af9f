package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * VAS (value added services) configuration.
 *
 * @param appleCertificate Base 64 of the apple certificate content
 * @param appleCertificateInfo additional configuration information for certificate
 * @param appleCertificatePass Pfx pass of the certificate
 * @param masterLicenseAgreement Master License agreement of customer
 * @param passTransferrable Whether pass can be transferred between systems
 * @param vasConfigurationKey Primary key of the entity
 */


@Serializable
data class VasConfigurationDto (

    @SerialName("APPLE_CERTIFICATE")
    val appleCertificate: kotlin.String? = null,

    @SerialName("APPLE_CERTIFICATE_INFO")
    val appleCertificateInfo: kotlin.String? = null,

    @SerialName("APPLE_CERTIFICATE_PASS")
    val appleCertificatePass: kotlin.String? = null,

    @SerialName("APPLE_CERTIFICATE_TYPE")
    val appleCertificateType: AppleCertificateType? = null,

    @SerialName("APPLE_PAY_AGREEMENT")
    val applePayAgreement: ApplePayAgreement? = null,

    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: kotlin.Long? = null,

    @SerialName("GOOGLE_PAY_AGREEMENT")
    val googlePayAgreement: GooglePayAgreement? = null,

    /* Master License agreement of customer  */
    @SerialName("MASTER_LICENSE_AGREEMENT")
    val masterLicenseAgreement: kotlin.Boolean? = null,

    /* Whether pass can be transferred between systems */
    @SerialName("PASS_TRANSFERRABLE")
    val passTransferrable: kotlin.Boolean? = null,

    /* Primary key of the entity */
    @SerialName("VAS_CONFIGURATION_KEY")
    val vasConfigurationKey: kotlin.Long? = null

) {

    /**
     * Values: CustomerManaged, SafetrustManaged
     */
    @Serializable
    enum class AppleCertificateType(val value: kotlin.String) {

        /**
         * The serial name, not the constant name, is what appears in JSON, so renaming
         * CustomerManaged leaves the wire format unchanged. By default, a server string matching
         * no serial name here makes decoding of the whole DTO throw rather than yielding null.
         */
        @SerialName("CUSTOMER_MANAGED")
        CustomerManaged("CUSTOMER_MANAGED"),

        /**
         * Keep each constructor value equal to its serial name so that value and the encoded JSON
         * always agree.
         */
        @SerialName("SAFETRUST_MANAGED")
        SafetrustManaged("SAFETRUST_MANAGED");

    }

}
