/*
 * Defines a serializable model that maps four upper-case JSON keys onto nullable Kotlin
 * properties.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload missing any key still decodes.
 */
@Serializable
data class BuildingAccessCheckingResponse(
    @SerialName("BEING_USED")
    val beingUsed: String? = null,
    @SerialName("CARD_NUMBER")
    val cardNumber: Long? = null,
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    @SerialName("CHECK_EXISTED")
    val checkExisted: Boolean? = null
)
