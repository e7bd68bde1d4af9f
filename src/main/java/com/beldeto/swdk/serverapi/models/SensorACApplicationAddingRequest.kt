/*
 * Holds the details for adding a sensor AC application as a kotlinx-serializable value.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so callers may set any subset, and each SerialName fixes the
 * property's upper-case JSON key.
 */
@Serializable
data class SensorACApplicationAddingRequest(
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("ACS_APPS_DETAIL")
    val acsAppsDetail: Array<KeyValueDto>? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
)
