package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * API Response Wrapper Types
 * These wrappers serialize their fields under uppercase names
 */
@Serializable
data class APIResponsePrivacyResponse(@SerialName("DATA") val data: PrivacyResponse? = null,
                                      @SerialName("TIME") val time: Long? = null)
