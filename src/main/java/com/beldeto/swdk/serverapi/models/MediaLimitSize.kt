/*
 * Holds size limits for five media categories, read from upper-case keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A category missing from the input decodes to null through its default, not zero.
 */
@Serializable
data class MediaLimitSize(
    @SerialName("APPLICATION") val application: Long? = null,
    @SerialName("AUDIO") val audio: Long? = null,
    @SerialName("FIRMWARE") val firmware: Long? = null,
    @SerialName("IMAGE") val image: Long? = null,
    @SerialName("VIDEO") val video: Long? = null
)
