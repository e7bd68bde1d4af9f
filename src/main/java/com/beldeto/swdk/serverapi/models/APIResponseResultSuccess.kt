/*
 * Pairs a ResultSuccess with a TIME value under the keys DATA and TIME, and both fields default to
 * null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseResultSuccess(@SerialName("DATA") val data: ResultSuccess? = null,
                                    @SerialName("TIME") val time: Long? = null)
