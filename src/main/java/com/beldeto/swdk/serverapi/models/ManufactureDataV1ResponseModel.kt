/*
 * Serializable envelope that holds an optional ManufactureDataV1Response under the key DATA and an
 * optional Long under TIME; absent keys decode to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ManufactureDataV1ResponseModel(
    @SerialName("DATA")
    val data: ManufactureDataV1Response? = null,
    @SerialName("TIME")
    val time: Long? = null
)
