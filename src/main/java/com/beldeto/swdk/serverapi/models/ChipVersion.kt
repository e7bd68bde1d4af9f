/*
 * Holds two optional version strings from upper-case JSON keys; a missing key leaves null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChipVersion(
  @SerialName("APP_VERSION")
  val appVersion: String? = null,
  @SerialName("BOOTLOADER_VERSION")
  val bootloaderVersion: String? = null,
)
