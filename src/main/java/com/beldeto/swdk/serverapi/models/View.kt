/*
 * Decodes a JSON object's contentType string and is visible only within this module.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class View(
    @SerialName("contentType")
    val contenttype: String? = null
)
