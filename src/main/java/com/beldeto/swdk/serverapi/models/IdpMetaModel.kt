/*
 * Carries three optional strings under upper-case JSON keys, and each one decodes to null when its
 * key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IdpMetaModel
    (
    @SerialName("IDP_DESCRIPTION") val idpDescription: String? = null,
    @SerialName("IDP_DISPLAY_NAME") val idpDisplayName: String? = null,
    @SerialName("IDP_LOGO") val idpLogo: String? = null,
)
