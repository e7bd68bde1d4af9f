/*
 * Decodes ENABLE and TIMEZONE as unparsed strings; either key may be absent, leaving null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccessRuleOptionsModel(
    @SerialName("ENABLE")
    val enable: String? = null,
    @SerialName("TIMEZONE")
    val timezone: String? = null,
)
