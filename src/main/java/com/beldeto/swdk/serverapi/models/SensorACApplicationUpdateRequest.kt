/*
 * Holds update fields that kotlinx.serialization maps to upper-case keys such as NAME and
 * READER_KEY; every field is optional and defaults to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated equals and hashCode compare the acsAppsDetail array by reference, not by its
 * contents.
 */
@Serializable
data class SensorACApplicationUpdateRequest(
  @SerialName("NAME") val name: String? = null,
  @SerialName("ACS_APPS_DETAIL") val acsAppsDetail: Array<KeyValueDto>? = null,
  @SerialName("ACS_APP_SETTING_KEY") val acsAppSettingKey: Long? = null,
  @SerialName("DESCRIPTION") val description: String? = null,
  @SerialName("READER_KEY") val readerKey: Long? = null
)
