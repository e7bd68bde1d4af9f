/*
 * Models a serializable config record whose uppercase JSON keys map to fields, each of which
 * defaults to null when the key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class SWDKConfigInfoDto(
  @SerialName(value = "IS_TRUST_ISSUER") val isTrustIssuer: IsTrustIssuer? = null,
  @SerialName(value = "LEASHING_CONFIG") val leashingConfig: Array<LeashingBackgroundDto>? = null,
  @SerialName(value = "SWDK_CONFIG_KEY") val swdkConfigKey: Long? = null,
  @SerialName(value = "SWDK_NAME") val swdkName: String? = null,
) {

  /**
   * kotlinx.serialization encodes each constant by its name, which here equals the string held in
   * value.
   */
  @Serializable
  public enum class IsTrustIssuer(
    public val `value`: String,
  ) {
    F("F"),
    T("T"),
  }
}
