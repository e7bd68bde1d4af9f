/*
 * Serializable envelope pairing a generic list of payload items with a list of error events and a
 * time value, each nullable under an upper-case key.
 */
package com.beldeto.swdk.serverapi.extends.models

import com.beldeto.swdk.serverapi.models.AppEventDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.DataResponse")
data class DataResponse<T> (
    @SerialName("DATA")
    val data: List<T>? = null,
    @SerialName("DATA_ERROR")
    val dataError: List<AppEventDto>? = null,
    @SerialName("TIME")
    val time: Long? = null
) {
}
