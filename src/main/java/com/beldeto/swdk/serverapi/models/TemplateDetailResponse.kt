package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response carrying template detail data.
 *
 * ## JSON Example
 * ```json
 * {
 *     "DATA": "<template>",
 *     "TIME": 1234567890
 * }
 * ```
 */
@Serializable
data class TemplateDetailResponse(
    @SerialName("DATA") val data: String? = null,
    @SerialName("TIME") val time: Long? = null
)
