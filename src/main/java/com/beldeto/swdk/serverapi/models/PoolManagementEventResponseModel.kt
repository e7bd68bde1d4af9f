/*
 * Wraps one decoded pool management event under DATA, plus TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Either key may be missing from the payload; it then decodes as null.
 */
@Serializable
data class PoolManagementEventResponseModel(

    @SerialName(value = "DATA") val data: PoolManagementEventResponse? = null,
    @SerialName(value = "TIME") val time: Long? = null,

)
