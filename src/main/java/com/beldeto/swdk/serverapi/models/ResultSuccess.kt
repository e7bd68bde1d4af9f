/*
 * Maps a successful server result's upper-case keys to nullable fields, each null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Rows need a contextual serializer for Any registered in the format's serializers module.
 */
@Serializable
data class ResultSuccess(
    @SerialName("ROWS") val rows: Array<@Contextual Any>? = null,
    @SerialName("ROWS_COUNT") val rowsCount: Long? = null,
    @SerialName("SUCCESS") val success: String? = null
)
