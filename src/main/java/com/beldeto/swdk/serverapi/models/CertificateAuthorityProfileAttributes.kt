/*
 * Carries one optional key/value attribute pair through kotlinx.serialization.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so input missing either key still decodes.
 */
@Serializable
data class CertificateAuthorityProfileAttributes(
    @SerialName("ATTRIBUTE_KEY") val attributeKey: String? = null,
    @SerialName("ATTRIBUTE_VALUE") val attributeValue: String? = null
)
