/*
 * Maps a JSON reply with optional DATA and TIME keys; absent keys decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuditInformationResponseModel(
    @SerialName("DATA")
    val data: AuditInfoModelResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
