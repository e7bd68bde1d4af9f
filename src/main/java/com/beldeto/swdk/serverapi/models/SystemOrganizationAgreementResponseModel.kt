/*
 * Holds a decoded server reply whose DATA and TIME keys are both optional and stay null when
 * absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SystemOrganizationAgreementResponseModel(

    @SerialName("DATA")
    val data: SystemOrganizationAgreementResponse? = null,

    @SerialName("TIME")
    val time: Long? = null
)
