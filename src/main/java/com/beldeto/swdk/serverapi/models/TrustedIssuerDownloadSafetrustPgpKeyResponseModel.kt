/*
 * Wraps the PGP key payload under DATA alongside a TIME value, and each defaults to null when
 * missing from the JSON.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrustedIssuerDownloadSafetrustPgpKeyResponseModel(
    @SerialName("DATA") val data: TrustedIssuerDownloadSafetrustPgpKeyResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
