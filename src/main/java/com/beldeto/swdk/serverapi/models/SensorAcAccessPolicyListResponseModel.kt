/*
 * Carries a list of sensor AC policy records with a count and a time; null defaults let any key be
 * missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorAcAccessPolicyListResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<SensorACPolicyResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
