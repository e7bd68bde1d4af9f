/*
 * Wraps a statistic payload together with a numeric time value.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are nullable with null defaults, so either key may be absent.
 */
@Serializable
data class UserTransactionStatisticResponseModel(
    @SerialName("DATA")
    val data: UserTransactionStatisticResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
