/*
 * Holds a nullable AppleWpLinkData payload and Long time, read from upper-case DATA and TIME keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppleWpLinkDataResponseModel(
    @SerialName("DATA")
    val data: AppleWpLinkData? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
