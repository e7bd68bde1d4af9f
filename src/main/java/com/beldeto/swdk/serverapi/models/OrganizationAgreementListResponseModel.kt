/*
 * Maps a JSON list response with keys COUNT, DATA and TIME onto nullable fields that default to
 * null when missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrganizationAgreementListResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<OrganizationAgreementResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
