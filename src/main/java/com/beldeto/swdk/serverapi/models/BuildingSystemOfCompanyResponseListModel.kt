/*
 * Wraps a decoded list of BuildingSystemOfCompanyResponse entries together with the COUNT and TIME
 * values. Each field defaults to null when its key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingSystemOfCompanyResponseListModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<BuildingSystemOfCompanyResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
