/*
 * Holds one optional string read from the SUN_APP_DATA key, null when that key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SunAppConfigValidResponse(
    @SerialName("SUN_APP_DATA")
    val sunAppData: String? = null
)
