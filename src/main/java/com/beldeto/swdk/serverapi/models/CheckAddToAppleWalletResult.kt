/*
 * Serializable model of a server result: an optional reason code and an optional linked user id,
 * each null when its JSON key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckAddToAppleWalletResult(
  @SerialName("REASON")
  val reason: Reason? = null,
  @SerialName("USER_ID_LINKED_APPLE_ACESS")
  val userIdLinkedAppleAcess: String? = null,
) {
  @Serializable
  enum class Reason(val value: String) {
    @SerialName("APPLE_ACCESS_LICENSE_AGREEMENT_INVALID")
    AppleAccessLicenseAgreementInvalid("APPLE_ACCESS_LICENSE_AGREEMENT_INVALID"),

    @SerialName("NOT_SUPPORT")
    NotSupport("NOT_SUPPORT"),

    @SerialName("OVER_LIMIT_DEVICE")
    OverLimitDevice("OVER_LIMIT_DEVICE"),

    @SerialName("USER_NOT_MATCHED")
    UserNotMatched("USER_NOT_MATCHED")
  }
}
