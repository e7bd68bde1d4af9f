/*
 * Wraps a ServerContextModelResponse with a time value, mapped from the JSON keys DATA and TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either key may be absent when decoding.
 */
@Serializable
public data class APIResponseServerContextModelResponse(
    @SerialName(value = "DATA")
    public val data: ServerContextModelResponse? = null,
    @SerialName(value = "TIME")
    public val time: Long? = null,
)
