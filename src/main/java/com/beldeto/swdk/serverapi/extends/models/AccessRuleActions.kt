/*
 * Models an access rule's actions for kotlinx serialization; each property maps to an upper-case
 * key and defaults to null when that key is absent.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.AccessRuleActions")
class AccessRuleActions(
    @SerialName("ENABLE")
    val enabled: String? = null,
    @SerialName("REQUIRE_DEVICE_BIO")
    val requiredDeviceBio: Boolean? = null,
)
