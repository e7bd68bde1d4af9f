/*
 * Response envelope mapping JSON keys DATA and TIME to a nullable Boolean and Long, null when
 * absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseboolean(
    @SerialName("DATA")
    val `data`: Boolean? = null,
    @SerialName("TIME")
    val time: Long? = null
)
