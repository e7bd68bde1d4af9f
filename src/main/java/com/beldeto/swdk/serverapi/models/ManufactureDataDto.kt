/*
 * Serializable pair of optional ManufactureInfo records under the JSON keys ANTENNA and MASTER;
 * either one may be absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ManufactureDataDto(
    @SerialName("ANTENNA")
    val antenna: ManufactureInfo? = null,
    @SerialName("MASTER")
    val master: ManufactureInfo? = null
)
