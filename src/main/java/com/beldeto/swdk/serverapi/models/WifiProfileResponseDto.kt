/*
 * Maps one Wi-Fi profile from upper-case JSON keys; every field defaults to null, so absent keys
 * still decode.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WifiProfileResponseDto(
  @SerialName("WIFI_PROFILE_DESCRIPTION")
  val wifiProfileDescription: String? = null,
  @SerialName("WIFI_PROFILE_KEY")
  val wifiProfileKey: Long? = null,
  @SerialName("WIFI_PROFILE_NAME")
  val wifiProfileName: String? = null,
  @SerialName("AUTO_DELIVERY")
  val autoDelivery: AutoDelivery? = null,
  @SerialName("UPDATED_TIME")
  val updatedTime: Long? = null,
) {
  /**
   * SerialName gives each constant its JSON string, "F" or "T"; value holds the same letter.
   */
  @Serializable
  enum class AutoDelivery(
    val value: String,
  ) {
    @SerialName("F")
    F("F"),
    @SerialName("T")
    T("T"),
  }
}
