/*
 * Describes a template update as detail text, an email subject and a Long key, each optional and
 * null when its serialized name is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TemplateUpdateRequestDto(
    @SerialName("TEMPLATE_DETAIL")
    val templateDetail: String? = null,
    @SerialName("EMAIL_SUBJECT")
    val emailSubject: String? = null,
    @SerialName("TEMPLATE_KEY")
    val templateKey: Long? = null
)
