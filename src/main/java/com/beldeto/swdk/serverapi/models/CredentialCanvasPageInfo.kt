package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents credential canvas page information.
 *
 * @property credentialCanvasMediaCode Credential canvas media code
 * @property credentialCanvasPageNumber Credential canvas page number
 */
@Serializable
public data class CredentialCanvasPageInfo(
    @SerialName("CREDENTIAL_CANVAS_MEDIA_CODE")
    public val credentialCanvasMediaCode: String? = null,
    @SerialName("CREDENTIAL_CANVAS_PAGE_NUMBER")
    public val credentialCanvasPageNumber: Int? = null,
)
