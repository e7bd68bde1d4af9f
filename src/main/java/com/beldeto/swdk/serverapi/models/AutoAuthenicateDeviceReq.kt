/*
 * Request body carrying only the optional device entries, under the same AUTO_AUTHENTICATE_VALUE
 * key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AutoAuthenicateDeviceReq(
    @SerialName("AUTO_AUTHENTICATE_VALUE")
    val autoAuthenticateValue: Array<AutoAuthenticateDeviceInfo>? = null
)
