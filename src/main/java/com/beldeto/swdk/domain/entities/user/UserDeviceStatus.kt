package com.beldeto.swdk.domain.entities.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so payloads missing either key still decode.
 */
@Serializable
data class UserDeviceStatus(
    // Whether the user has reached the device limit
    @SerialName("HAS_REACHED_LIMIT")
    var hasReachedLimit: Boolean? = null,

    // Maximum number of devices allowed
    @SerialName("MAX_NUMBER")
    var maxNumberDevice: Int? = null
)
