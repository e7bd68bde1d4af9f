/*
 * Models a reply whose JSON keys DATA and TIME map to nullable fields, each null when missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PpskMacAddressResponseModel(
    @SerialName("DATA") val data: PpskMacAddressResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
