package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * TciModel is a data class that represents the TCI model.
 */

@Serializable
data class TciModel(
    @SerialName("APPLE_ACCESS_TCI_KEY")
    val appleAccessTciKey: Long? = null,
    @SerialName("VALUE")
    val value: String? = null,
)
