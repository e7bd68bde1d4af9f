/*
 * Models a card system summary decoded from server JSON, with each property bound to an upper-case
 * key and key-set apps as a nested array.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so keys missing from the JSON decode as null
 * rather than failing.
 */
@Serializable
data class DesfireCardSystemSummaryResponse(
    @SerialName("BUILDING_SYSTEM_KEY") val buildingSystemKey: Long? = null,
    @SerialName("CARD_FORMAT_KEY") val cardFormatKey: Long? = null,
    @SerialName("CARD_SYSTEM_KEY") val cardSystemKey: Long? = null,
    @SerialName("DESCRIPTION") val description: String? = null,
    @SerialName("KEYSET_APPS") val keysetApps: Array<KeySetResponse>? = null,
    @SerialName("NAME") val name: String? = null,
)
