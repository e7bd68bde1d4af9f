/*
 * Decodes a server reply whose DATA object and TIME number may each be absent, in which case they
 * default to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingSystemDesfireDataResponseModel (
    @SerialName("DATA")
    val data:BuildingSystemDesfireDataResponse? = null,
    @SerialName("TIME")
    val time:Long?=null
)
