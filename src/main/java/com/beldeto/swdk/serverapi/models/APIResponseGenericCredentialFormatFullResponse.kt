/*
 * Maps the serialized keys DATA and TIME to a generic credential format payload and a Long; each
 * becomes null when its key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponseGenericCredentialFormatFullResponse(
    @SerialName("DATA") val data: GenericCredentialFormatFullResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
