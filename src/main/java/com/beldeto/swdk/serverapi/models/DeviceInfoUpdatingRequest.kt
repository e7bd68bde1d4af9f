/*
 * Request body holding one optional string under the serialized key TOUCH_ID_REQUIRED, null by
 * default.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfoUpdatingRequest(
    @SerialName("TOUCH_ID_REQUIRED")
    val touchIdRequired: String? = null
) {
}
