/*
 * Key-name pair read from the KEY and NAME fields; both default to null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ObjectKeyNameDto(
    @SerialName("KEY")
    val `key`: Long? = null,
    @SerialName("NAME")
    val name: String? = null
)
