/*
 * Serializable envelope for a registration reply under the keys DATA and TIME; an absent key
 * decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceRegistrationResponseModel(
        @SerialName("DATA")
        val data: DeviceRegistrationResponse? = null,
        @SerialName("TIME")
        val time: Long? = null
)
