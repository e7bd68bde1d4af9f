/*
 * Reply envelope nesting ApplePassStateData under DATA beside a numeric TIME; both fall back to
 * null when missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApplePassStateDataResponseModel(
    @SerialName("DATA") val data: ApplePassStateData? = null,
    @SerialName("TIME") val time: Long? = null,
)
