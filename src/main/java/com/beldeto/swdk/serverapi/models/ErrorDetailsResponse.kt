/*
 * Reads an APP_EVENT object and TIME number from JSON; absent keys decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorDetailsResponse(
    @SerialName("APP_EVENT")
    val appEvent: AppEventDto? = null,
    @SerialName("TIME")
    val time: Long? = null
)
