/*
 * Holds a serialized reply whose JSON keys "DATA" and "TIME" each default to null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrustedIssuerDownloadZipResponseModel(
    @SerialName(value = "DATA") val data: TrustedIssuerDownloadZipResponse? = null,
    @SerialName(value = "TIME") val time: Long? = null,
)
