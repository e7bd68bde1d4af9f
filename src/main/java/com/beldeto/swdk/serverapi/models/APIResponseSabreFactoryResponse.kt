/*
 * Serializable envelope that holds a SabreFactoryResponse under the JSON key DATA and a Long under
 * TIME; a missing key decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseSabreFactoryResponse (
    @SerialName("DATA")
    val data: SabreFactoryResponse? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
