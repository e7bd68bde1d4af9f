/*
 * Maps a single-agreement JSON response with keys DATA and TIME onto nullable fields that default
 * to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrganizationAgreementResponseModel(
    @SerialName("DATA")
    val data: OrganizationAgreementResponse? = null,
    @SerialName("TIME")
    val time: Long? = null,
)
