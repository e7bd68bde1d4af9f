/*
 * Wraps the agreement payload under DATA beside a numeric TIME; both default to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrganizationAgreementContentResponseModel(
    @SerialName("DATA")
    val data: OrganizationAgreementContentResponse? = null,
    @SerialName("TIME")
    val time: Long? = null
)
