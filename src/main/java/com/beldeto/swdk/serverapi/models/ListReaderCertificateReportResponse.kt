/*
 * Serializable envelope mapping the JSON keys "DATA" and "TIME" onto a result list and a Long.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both properties default to null, so JSON lacking either key still decodes.
 */
@Serializable
data class ListReaderCertificateReportResponse (

    @SerialName("DATA") val data: ResultListSuccessDTOReaderCertificateReportResponse? = null,
    @SerialName("TIME") val time: Long? = null

)
