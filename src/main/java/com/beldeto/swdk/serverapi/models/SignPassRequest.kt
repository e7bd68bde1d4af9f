/*
 * Serializable request body holding one optional building access key, sent under the serialized
 * name BUILDING_ACCESS_KEY.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class SignPassRequest(
    @SerialName("BUILDING_ACCESS_KEY")
    val buildingAccessKey: Long?=null
)
