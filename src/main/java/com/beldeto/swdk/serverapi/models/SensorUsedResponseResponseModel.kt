/*
 * Wraps SensorUsedResponse entries decoded from the DATA key, along with the COUNT and TIME
 * values; each field is nullable and is null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorUsedResponseResponseModel (
    @SerialName("COUNT")
    val count: Long? = null,

    @SerialName("DATA")
    val data: Array<SensorUsedResponse>? = null,

    @SerialName("TIME")
    val time: Long? = null
)
