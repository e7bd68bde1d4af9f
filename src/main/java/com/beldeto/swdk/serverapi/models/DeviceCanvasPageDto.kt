/*
 * Holds one page's number and SVG text, read from or written as serialized data under upper-case
 * keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a missing key decodes as null rather than failing.
 */
@Serializable
data class DeviceCanvasPageDto(
    @SerialName("PAGE_NUMBER")
    val pageNumber: Int? = null,
    @SerialName("SVG_INFO")
    val svgInfo: String? = null,
)
