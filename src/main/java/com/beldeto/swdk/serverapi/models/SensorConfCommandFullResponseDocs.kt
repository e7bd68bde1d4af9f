/*
 * Serializable envelope pairing a SensorConfCommandFullResponse under the key DATA with a Long
 * under TIME; a missing key decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorConfCommandFullResponseDocs(
    @SerialName("DATA")
    val data: SensorConfCommandFullResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
