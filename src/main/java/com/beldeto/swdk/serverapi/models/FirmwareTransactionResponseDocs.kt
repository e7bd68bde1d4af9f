/*
 * Holds a decoded firmware transaction reply, mapping its two fields from the DATA and TIME keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so input may omit either key.
 */
@Serializable
data class FirmwareTransactionResponseDocs(
    @SerialName("DATA")
    val data: FirmwareTransactionFullResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
