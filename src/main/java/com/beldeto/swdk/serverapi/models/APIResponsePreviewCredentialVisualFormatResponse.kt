/*
 * Serializable envelope with a PreviewCredentialVisualFormatResponse under DATA and a Long under
 * TIME, each null when its key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponsePreviewCredentialVisualFormatResponse(
    @SerialName("DATA") val data: PreviewCredentialVisualFormatResponse? = null,

    @SerialName("TIME") val time: Long? = null,
)
