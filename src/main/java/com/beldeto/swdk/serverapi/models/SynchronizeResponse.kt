/*
 * Maps a JSON object with four upper-case keys, all optional and defaulting to null;
 * UNIVERSAL_SYNC_DATA holds another instance of this same type, so objects can nest.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SynchronizeResponse (
    @SerialName("CARD_TYPES")
    val cardTypes: Array<com.beldeto.swdk.serverapi.models.CardTypeResponse>? = null,
    @SerialName("COMPANY")
    val company: CompanyResponse? = null,
    @SerialName("UNIVERSAL_SYNC_DATA")
    val universalSyncData: SynchronizeResponse? = null,
    @SerialName("USER")
    val user: UserResponseDto? = null,
)
