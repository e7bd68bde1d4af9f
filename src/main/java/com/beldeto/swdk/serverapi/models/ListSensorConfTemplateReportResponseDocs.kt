/*
 * Pairs a template report result list under DATA with a Long under TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The null defaults make both keys optional when decoding.
 */
@Serializable
data class ListSensorConfTemplateReportResponseDocs(

    @SerialName("DATA")
    val `data`: ResultListSuccessDTOSensorConfTemplateReportResponse? = null,

    @SerialName("TIME")
    val time: Long? = null,
)
