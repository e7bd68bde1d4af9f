/*
 * Holds three optional arrays of failure items under upper-case JSON keys; an absent key decodes
 * to null rather than an empty array.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccessControlReportDto(
    @SerialName("ACTION_GPIO_FAIL")
    val actionGpioFail: Array<FailItemDto>? = null,
    @SerialName("ACTION_RELAY_FAIL")
    val actionRelayFail: Array<FailItemDto>? = null,
    @SerialName("CONDITION_GPIO_FAIL")
    val conditionGpioFail: Array<FailItemDto>? = null
)
