/*
 * Response envelope mapping JSON keys DATA and TIME to a nullable String and Long, null when
 * absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponsestring(
    @SerialName("DATA")
    val `data`: String? = null,
    @SerialName("TIME")
    val time: Long? = null
)
