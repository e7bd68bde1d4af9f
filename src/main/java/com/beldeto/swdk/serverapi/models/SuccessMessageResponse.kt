/*
 * Models a success reply whose SUCCESS text and PROPERTIES value may each be absent and then
 * default to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * PROPERTIES is typed Any, so decoding it needs a contextual serializer in the serializers module.
 */
@Serializable
data class SuccessMessageResponse(
    @SerialName("PROPERTIES")
    @Contextual
    val properties: Any? = null,

    @SerialName("SUCCESS")
    val success: String? = null
)
