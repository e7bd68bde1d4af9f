/*
 * Pairs a notification rule response with a numeric time in a kotlinx.serialization model keyed by
 * the JSON names DATA and TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so decoding succeeds when either key is missing.
 */
@Serializable
data class NotificationRuleResponseModel(
    @SerialName ("DATA") val data: NotificationRuleResponse? = null,
    @SerialName ("TIME") val time: Long? = null
)
