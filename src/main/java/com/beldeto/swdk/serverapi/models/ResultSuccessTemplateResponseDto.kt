/*
 * Models a server reply carrying TemplateResponseDto rows, their count, status strings and an app
 * event, read from uppercase JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so absent keys still decode; PROPERTIES needs a contextual
 * serializer registered in the Json module.
 */
@Serializable
data class ResultSuccessTemplateResponseDto(
    @SerialName("APP_EVENT")
    val appEvent: AppEventDto? = null,
    @SerialName("ERROR")
    val error: String? = null,
    @SerialName("ERROR_CODE")
    val errorCode: String? = null,
    @SerialName("MESSAGE")
    val message: String? = null,
    @SerialName("PROPERTIES")
    val properties: @Contextual Any? = null,
    @SerialName("ROWS")
    val rows: Array<TemplateResponseDto>? = null,
    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null,
    @SerialName("SUCCESS")
    val success: String? = null
)
