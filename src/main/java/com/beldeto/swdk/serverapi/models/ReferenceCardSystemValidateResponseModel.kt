/*
 * Wraps the validation result under DATA beside a TIME number; absent keys decode to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferenceCardSystemValidateResponseModel (
    @SerialName("DATA") val data: ReferenceCardSystemValidateResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
