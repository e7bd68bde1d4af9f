/*
 * Carries a task creator's key and username from upper-case JSON keys; either may be absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorTaskCreator(
    @SerialName("CREATOR_KEY")
    val creatorKey: Long? = null,
    @SerialName("USERNAME")
    val username: String? = null
)
