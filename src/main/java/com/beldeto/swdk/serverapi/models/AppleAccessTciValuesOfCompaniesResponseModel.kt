/*
 * Same COUNT, DATA, TIME shape as AppleAccessTciResponseModel, with DATA holding
 * TciValuesOfCompany entries; missing keys stay null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppleAccessTciValuesOfCompaniesResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,

    @SerialName("DATA")
    val data: Array<TciValuesOfCompany>? = null,

    @SerialName("TIME")
    val time: Long? = null
)
