/*
 * Holds the optional GOOGLE_PAY_MERCHANT_AGREEMENT flag, which stays null when the serialized
 * object omits that key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GooglePayAgreement(
  @SerialName("GOOGLE_PAY_MERCHANT_AGREEMENT")
  val googlePayMerchantAgreement: Boolean? = null,
)
