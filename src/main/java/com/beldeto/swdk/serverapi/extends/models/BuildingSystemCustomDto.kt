/*
 * Serializable holder for an optional OFF_LINE_LIMIT_HOURS Long that stays null when the key is
 * absent and is read-only to outside code.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.BuildingSystemCustomDto")
class BuildingSystemCustomDto {
    @SerialName("OFF_LINE_LIMIT_HOURS")
    var offlineLimitHours: Long? = null
        private set
}
