/*
 * Maps a list response's JSON fields COUNT, DATA and TIME to nullable properties, each defaulting
 * to null when missing from the input.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KmsResponseListModel (
        @SerialName("COUNT")
        val count: Long? = null,
        @SerialName("DATA")
        val data: Array<KmsKeyResponse>? = null,
        @SerialName("TIME")
        val time: Long? = null
)
