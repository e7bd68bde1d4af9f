/*
 * Carries a list of building access check results together with a count and a time value, and
 * every field is nullable with a null default.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because each property has a default, decoding still succeeds when any of the upper-case keys is
 * missing.
 */
@Serializable
data class BuildingAccessCheckingListResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<BuildingAccessCheckingResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
