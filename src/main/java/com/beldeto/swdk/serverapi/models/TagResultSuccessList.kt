/*
 * Serializable envelope pairing a tag response under JSON key DATA with an optional numeric TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TagResultSuccessList(
    @SerialName("DATA")
    val data: ResultSuccessTagResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
