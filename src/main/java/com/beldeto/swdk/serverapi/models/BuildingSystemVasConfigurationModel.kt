/*
 * Holds a building system's VAS configuration: certificate data and password, certificate type,
 * Apple Pay and Google Pay agreements, license and pass-transfer flags, plus two numeric keys, as
 * one kotlinx-serializable record. Each property maps to an upper snake case JSON key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload that omits any key still decodes, with that
 * property left null.
 */
@Serializable
data class BuildingSystemVasConfigurationModel(
    @SerialName(value = "APPLE_CERTIFICATE")
    val appleCertificate: String? = null,
    @SerialName(value = "APPLE_CERTIFICATE_INFO")
    val appleCertificateInfo: AppleCertificateInfoModel? = null,
    @SerialName(value = "APPLE_CERTIFICATE_PASS")
    val appleCertificatePass: String? = null,
    @SerialName(value = "APPLE_CERTIFICATE_TYPE")
    val appleCertificateType: AppleCertificateType? = null,
    @SerialName(value = "APPLE_PAY_AGREEMENT")
    val applePayAgreement: ApplePayAgreement? = null,
    @SerialName(value = "BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName(value = "GOOGLE_PAY_AGREEMENT")
    val googlePayAgreement: GooglePayAgreement? = null,
    @SerialName(value = "MASTER_LICENSE_AGREEMENT")
    val masterLicenseAgreement: Boolean? = null,
    @SerialName(value = "PASS_TRANSFERRABLE")
    val passTransferrable: Boolean? = null,
    @SerialName(value = "VAS_CONFIGURATION_KEY")
    val vasConfigurationKey: Long? = null
) {
    /**
     * Decoding matches the SerialName strings; value repeats the same text, so value gives the
     * wire string for each constant.
     */
    @Serializable
    enum class AppleCertificateType(val value: kotlin.String) {
        @SerialName(value = "CUSTOMER_MANAGED")
        CustomerManaged("CUSTOMER_MANAGED"),
        @SerialName(value = "SAFETRUST_MANAGED")
        SafetrustManaged("SAFETRUST_MANAGED")
    }
}
