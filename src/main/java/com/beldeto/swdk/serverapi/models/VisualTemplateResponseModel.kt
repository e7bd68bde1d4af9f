package com.beldeto.swdk.serverapi.models

/*
 *--------------------------------------------------
 *                 Response Data Body
 *--------------------------------------------------
 */

@kotlinx.serialization.Serializable
data class VisualTemplateResponseModel(
    @kotlinx.serialization.SerialName("DATA")
    val data: VisualTemplateResponse? = null,

    @kotlinx.serialization.SerialName("TIME")
    val time: Long? = null
)
