/*
 * Wraps the widget type list report in a DATA envelope next to a TIME number; both become null
 * when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReportWidgetTypeListResponseModel(
    @SerialName("DATA")
    val data: ReportWidgetTypeListResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
