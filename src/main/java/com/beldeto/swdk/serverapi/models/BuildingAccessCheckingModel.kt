/*
 * One access-check entry: three optional Longs serialized under upper-case keys, each null when
 * its key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingAccessCheckingModel(
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,

    @SerialName("BUILDING_ACCESS_KEY")
    val buildingAccessKey: Long? = null,

    @SerialName("CARD_NUMBER")
    val cardNumber: Long? = null,
)
