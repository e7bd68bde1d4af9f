/*
 * Pairs the DATA payload with a TIME number; either JSON key may be missing and then decodes as
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SharedIdentitySystemResponseModel(
    @SerialName("DATA")
    val data: SharedIdentitySystemResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
