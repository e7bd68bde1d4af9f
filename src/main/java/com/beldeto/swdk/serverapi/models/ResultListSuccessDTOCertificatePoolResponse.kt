/*
 * Same shape for CertificatePoolResponse items: the array comes from ROWS, the count from
 * ROWS_COUNT, and either stays null when missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResultListSuccessDTOCertificatePoolResponse(

    @SerialName("ROWS")
    val rows: Array<CertificatePoolResponse>? = null,

    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null

)
