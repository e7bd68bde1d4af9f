/*
 * Describes a kotlinx.serialization payload holding a count, an array of SensorACActionResponse
 * entries and a time value, under uppercase JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding still succeeds when any of these keys is missing.
 */
@Serializable
data class SensorAcActionListResponseModel(
    @SerialName("COUNT")
    val count: Long?=null,
    @SerialName("DATA")
    val data: Array<SensorACActionResponse>?=null,
    @SerialName("TIME")
    val time: Long?=null
) {

}
