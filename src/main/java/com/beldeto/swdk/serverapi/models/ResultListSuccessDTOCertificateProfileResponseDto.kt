/*
 * Maps a serialized list result: ROWS holds certificate profile entries and ROWS_COUNT a count,
 * and either key may be missing and then decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResultListSuccessDTOCertificateProfileResponseDto(
    @SerialName("ROWS")
    val rows: Array<CertificateProfileResponseDto>? = null,
    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null
)
