/*
 * Describes a server response for a sensor application, decoded by kotlinx.serialization from
 * upper-case JSON keys into nullable fields.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON missing any key still decodes.
 */
@Serializable
data class SensorACApplicationResponse(
    @SerialName("NAME") val name: String? = null,
    @SerialName("ACS_APPS_DETAIL") val acsAppsDetail: Array<KeyValueDto>? = null,
    @SerialName("ACS_APP_SETTING_KEY") val acsAppSettingKey: Long? = null,
    @SerialName("DESCRIPTION") val description: String? = null,
    @SerialName("READER_KEY") val readerKey: Long? = null
)
