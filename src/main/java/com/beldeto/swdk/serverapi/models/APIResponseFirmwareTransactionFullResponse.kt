/*
 * Maps the serialized keys DATA and TIME to a firmware transaction payload and a Long; each
 * becomes null when its key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseFirmwareTransactionFullResponse(
    @SerialName("DATA") val data: FirmwareTransactionFullResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
