/*
 * Serializable model whose NAME key decodes to an optional name, null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccessRuleCustomModel(
    @SerialName("NAME")
    val name: String? = null
)
