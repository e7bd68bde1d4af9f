/*
 * Models a server reply holding an optional DATA payload and TIME number, each null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PwPolicyResponseModel(
    @SerialName("DATA") val data: PwPolicyResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
