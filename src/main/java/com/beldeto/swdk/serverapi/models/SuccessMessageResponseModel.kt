/*
 * Wraps a SuccessMessage under DATA with a numeric TIME; an absent key decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SuccessMessageResponseModel(
    @SerialName("DATA")
    val data: SuccessMessage? = null,

    @SerialName("TIME")
    val time: Long? = null
)
