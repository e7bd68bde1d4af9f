/*
 * Serializable key set holding an ID and its applications, both optional and defaulting to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KeySet(
    @SerialName("APPLICATIONS")
    val applications: Array<Application>? = null,
    @SerialName("ID")
    val id: Long? = null
)
