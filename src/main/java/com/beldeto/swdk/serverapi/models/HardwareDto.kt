/*
 * Maps a hardware record to and from upper-case serialized keys through kotlinx.serialization.
 * Every field is nullable and defaults to null, so a payload without some keys still decodes and
 * those properties read as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HardwareDto(
  @SerialName("DESCRIPTION")
  val description: String? = null,
  @SerialName("HARDWARE_KEY")
  val hardwareKey: Long? = null,
  @SerialName("MODIFIED")
  val modified: Long? = null,
  @SerialName("MODIFIER")
  val modifier: String? = null,
  @SerialName("NAME")
  val name: String? = null,
  @SerialName("VERSION")
  val version: Int? = null,
  @SerialName("VERSION_NUMBER")
  val versionNumber: String? = null,
)
