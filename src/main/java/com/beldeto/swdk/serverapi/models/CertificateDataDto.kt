/*
 * Holds certificate data decoded by kotlinx.serialization, mapping upper-case serial keys onto
 * camel-case properties.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so decoding accepts input that omits any of these keys.
 */
@Serializable
data class CertificateDataDto(
  @SerialName("CERT")
  val cert: String? = null,
  @SerialName("MESSAGE")
  val message: String? = null,
  @SerialName("P12")
  val p12: String? = null,
  @SerialName("BASIC_CONST")
  val basicConst: Int? = null,
)
