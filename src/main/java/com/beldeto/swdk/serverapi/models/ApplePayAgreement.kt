/*
 * Serializable model with three optional agreement flags under upper-case snake-case keys; each
 * defaults to null, so a missing key decodes as null, not false, and callers can tell an absent
 * flag from an explicit false.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApplePayAgreement(
    @SerialName("APPLE_PAY_FEE_AGREEMENT")
    val applePayFeeAgreement: Boolean? = null,
    @SerialName("APPLE_PAY_MERCHANT_AGREEMENT")
    val applePayMerchantAgreement: Boolean? = null,
    @SerialName("SAFETRUST_VALUE_ADDED_SERVICES_CERTIFICATE_AGREEMENT")
    val safetrustValueAddedServicesCertificateAgreement: Boolean? = null,
)
