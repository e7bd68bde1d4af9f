/*
 * Serializable model pairing a nullable DATA payload with a nullable Long TIME, keyed by those
 * serial names.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because both properties default to null, a payload missing DATA or TIME still decodes.
 */
@Serializable
public data class ListGenericCredentialFormatResponseDocs(
    @SerialName("DATA") val data: ResultListSuccessDTOGenericCredentialFormatResponse? = null,
    @SerialName("TIME") val time: Long? = null
)
