/*
 * Serializes a request body as one optional NAME field defaulting to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrustedIssuerKeyUpdatingRequest (
    @SerialName("NAME") val name : String? = null
)
