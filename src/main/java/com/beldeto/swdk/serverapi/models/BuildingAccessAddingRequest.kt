/*
 * Holds a request that adds building access entries for one user.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user key is typed Any and marked Contextual, so it needs a serializer from the Json module.
 */
@Serializable
data class BuildingAccessAddingRequest(
    @SerialName("BUILDING_ACCESSES"
    )public val buildingAccesses : Array<BuildingAccessDataModel>? = null
,
    @SerialName("USER_KEY"
    )@Contextual public val userKey : Any? = null
,
) {
}
