/*
 * Wraps a CartonInfoModelResponse under the DATA key together with a Long TIME value; both are
 * nullable and default to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CartonInformationResponseModel(
    @SerialName("DATA")
    val data: CartonInfoModelResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
