/*
 * Maps a response's upper-case JSON keys to nullable fields for tag rows, their count, success and
 * error details. Every field defaults to null, so absent keys decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResultSuccessTagResponseDto (

    @SerialName("APP_EVENT")
    val appEvent: AppEventDto? = null,

    @SerialName("ERROR")
    val error: String? = null,

    @SerialName("ERROR_CODE")
    val errorCode: String? = null,

    @SerialName("MESSAGE")
    val message: String? = null,

    @SerialName("PROPERTIES")
    @Contextual
    val properties: Any? = null,

    @SerialName("ROWS")
    val rows: Array<TagResponseDto>? = null,

    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null,

    @SerialName("SUCCESS")
    val success: String? = null

)
