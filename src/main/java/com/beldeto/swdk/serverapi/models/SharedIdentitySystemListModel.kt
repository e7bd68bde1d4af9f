/*
 * Maps the upper-case COUNT, DATA and TIME keys to nullable fields holding
 * SharedIdentitySystemModelResponse entries, each defaulting to null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SharedIdentitySystemListModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<SharedIdentitySystemModelResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
