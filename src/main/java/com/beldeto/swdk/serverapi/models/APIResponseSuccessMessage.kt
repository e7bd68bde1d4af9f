package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents an APIResponse that returns a SuccessMessage object.
 * @property data The SuccessMessage object
 * @property time The time value of the response
 */
@Serializable
public data class APIResponseSuccessMessage(
    @SerialName(value = "DATA")
    public val data: SuccessMessage? = null,
    @SerialName(value = "TIME")
    public val time: Long? = null,
)
