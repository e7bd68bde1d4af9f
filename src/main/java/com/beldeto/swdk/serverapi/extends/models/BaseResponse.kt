/*
 * Generic serializable envelope that pairs a payload under the DATA key with a Long TIME value.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.BaseResponse")
data class BaseResponse<T>(
    @SerialName("DATA") val data: T,
    @SerialName("TIME") val time: Long,
)
