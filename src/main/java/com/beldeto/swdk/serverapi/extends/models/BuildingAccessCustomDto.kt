/*
 * Serializable holder for an optional AUTO_AUTHENTICATE string that stays null when the key is
 * absent; outside code can only read it.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.BuildingAccessCustomDto")
class BuildingAccessCustomDto {
    @SerialName("AUTO_AUTHENTICATE")
    var autoAuthenticate: String? = null
        private set
}
