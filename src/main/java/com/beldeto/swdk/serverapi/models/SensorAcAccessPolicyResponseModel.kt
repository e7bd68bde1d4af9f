/*
 * Wraps one sensor AC policy record and a time; null defaults let either key be absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorAcAccessPolicyResponseModel(
    @SerialName("DATA")
    val data: SensorACPolicyResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
