/*
 * Serializes an access rule's custom name under the NAME key, defaulting to null when the key is
 * absent.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.AccessRuleCustom")
class AccessRuleCustom(
    @SerialName("NAME")
    val name: String? = null
)
