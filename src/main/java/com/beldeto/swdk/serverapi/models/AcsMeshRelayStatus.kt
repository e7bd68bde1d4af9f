/*
 * Maps a JSON object's RELAY_STATE key to a nullable string, null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AcsMeshRelayStatus(
    @SerialName("RELAY_STATE")
    val relayState: String? = null
)
