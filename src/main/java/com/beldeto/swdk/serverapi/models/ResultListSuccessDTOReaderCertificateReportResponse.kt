/*
 * Maps the JSON keys ROWS and ROWS_COUNT to ReaderCertificateReportResponse rows and a count.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A key missing from the JSON leaves its field null.
 */
@Serializable
data class ResultListSuccessDTOReaderCertificateReportResponse(
    @SerialName("ROWS")
    val rows: Array<ReaderCertificateReportResponse>? = null,
    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null,
)
