/*
 * Maps a JSON object keyed SID, STATUS, TO, TIME_BLOCK and two date fields onto nullable
 * properties.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key absent from the JSON leaves its property at the null default.
 */
@Serializable
data class MessageResourceResponse(
    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,
    @SerialName("SID")
    val sid: String? = null,
    @SerialName("STATUS")
    val status: String? = null,
    @SerialName("TIME_BLOCK")
    val timeBlock: Int? = null,
    @SerialName("TO")
    val to: String? = null,
    @SerialName("UPDATED_DATE")
    val updatedDate: Long? = null
) {
}
