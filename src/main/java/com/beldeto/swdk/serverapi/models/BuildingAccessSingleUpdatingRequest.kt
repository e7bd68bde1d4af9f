/*
 * Request body holding one optional AUTO_AUTHENTICATE string, which defaults to null when the
 * field is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingAccessSingleUpdatingRequest(
    @SerialName("AUTO_AUTHENTICATE") val autoAuthenticate: String? = null,
)
