/*
 * Serializable response with a single optional MANUFACTURE_DATA_ID string, which is null when the
 * key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ManufactureDataV2Response(
    @SerialName("MANUFACTURE_DATA_ID")
    val manufactureDataId: String? = null
)
