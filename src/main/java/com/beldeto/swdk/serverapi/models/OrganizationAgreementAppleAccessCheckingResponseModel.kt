/*
 * Wraps the access response in an envelope keyed DATA and TIME, where either missing key decodes
 * to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrganizationAgreementAppleAccessCheckingResponseModel(

    @Serializable
    @SerialName("DATA")
    val data: OrganizationAgreementAppleAccessCheckingResponse? = null,

    @SerialName("TIME")
    val time: Long? = null
)
