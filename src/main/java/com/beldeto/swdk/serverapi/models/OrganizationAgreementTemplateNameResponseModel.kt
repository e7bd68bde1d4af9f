/*
 * Models a serializable response with DATA items plus COUNT and TIME numbers, each null when
 * absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated equals and hashCode compare the DATA array by reference, not by its contents.
 */
@Serializable
data class OrganizationAgreementTemplateNameResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val `data`: Array<OrganizationAgreementTemplateTypeNameDto>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
