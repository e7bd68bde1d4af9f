/*
 * Pairs an integer key with a string value; either defaults to null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActionMessageCommonModel(
    @SerialName("KEY") val key: Int? = null,
    @SerialName("VALUE") val value: String? = null
)
