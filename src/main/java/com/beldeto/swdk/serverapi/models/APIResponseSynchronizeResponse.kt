/*
 * Same envelope shape, carrying a SynchronizeResponse as DATA alongside a nullable Long under
 * TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseSynchronizeResponse(

    @SerialName("DATA")
    val data: SynchronizeResponse? = null,

    @SerialName("TIME")
    val time: Long? = null
)
