/*
 * Request body with optional ACTIVE_USERS (array of Long) and TOKEN fields, both null by default;
 * the generated equals compares the array by reference, not by its contents.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceLoginStatusUpdatingRequest(
    @SerialName("ACTIVE_USERS")
    val activeUsers: Array<Long>? = null,
    @SerialName("TOKEN")
    val token: String? = null
) {
}
