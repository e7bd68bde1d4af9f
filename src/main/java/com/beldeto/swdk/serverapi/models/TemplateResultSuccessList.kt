/*
 * Pairs a template result (DATA) with a Long (TIME); each field decodes to null when its key is
 * absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TemplateResultSuccessList(
    @SerialName("DATA")
    val data: ResultSuccessTemplateResponseDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
