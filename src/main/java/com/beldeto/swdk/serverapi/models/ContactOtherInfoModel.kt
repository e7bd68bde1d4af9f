/*
 * Carries one optional string from the INFO key, which is null when the key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContactOtherInfoModel(
    @SerialName("INFO")
    val info: String ?= null
)
