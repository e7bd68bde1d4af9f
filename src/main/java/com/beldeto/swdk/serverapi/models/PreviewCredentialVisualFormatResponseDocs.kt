/*
 * Pairs a visual-format preview response with a Long TIME value, serialized under the keys "DATA"
 * and "TIME".
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both properties default to null, so input missing either key still decodes.
 */
@Serializable
public data class PreviewCredentialVisualFormatResponseDocs(
    @SerialName("DATA") public val data: PreviewCredentialVisualFormatResponse? = null,
    @SerialName("TIME") public val time: Long? = null
)
