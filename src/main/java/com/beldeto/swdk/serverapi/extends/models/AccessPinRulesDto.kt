package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A data transfer object representing the configuration for PIN access rules.
 */
@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.AccessPinRulesDto")
class AccessPinRulesDto {
}
