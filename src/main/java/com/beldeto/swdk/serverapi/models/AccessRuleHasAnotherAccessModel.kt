/*
 * Serializable pair of an optional account UUID and building system key, read from upper-case JSON
 * keys; either key may be absent and then stays null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccessRuleHasAnotherAccessModel(
    @SerialName("ACCOUNT_UUID")
    val accountUuid: String? = null,
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
)
