package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request carrying a template detail for PDF generation.
 *
 * ## JSON Example
 * ```json
 * {
 *     "TEMPLATE_DETAIL": "<template_detail>"
 * }
 * ```
 */
@Serializable
data class TemplatePdfRequestDto(
    @SerialName("TEMPLATE_DETAIL") val templateDetail: String? = null
)
