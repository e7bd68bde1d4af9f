/*
 * Serializable envelope that holds a bulk-import checking response under JSON key DATA and a Long
 * under TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both properties default to null, so payloads missing either key still decode.
 */
@Serializable
data class CertificatePoolBulkImportCheckingResponseModel(
    @SerialName("DATA")
    val data: CertificatePoolBulkImportCheckingResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
