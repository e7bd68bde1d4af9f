/*
 * Holds a badge credential decoded by kotlinx.serialization from a server JSON object whose keys
 * are upper-case snake names.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so a key missing from the payload decodes as null instead of
 * failing; USERNAME (a string) and USER_NAME (a NameModel) are separate keys.
 */
@Serializable
data class EcoBadgeCredentialResponse(
    @SerialName("BUILDING_ACCESS_KEY")
    val buildingAccessKey: Long? = null,
    @SerialName("CARD_NUMBER")
    val cardNumber: Long? = null,
    @SerialName("IDENTITY_SYSTEM_NAME")
    val identitySystemName: String? = null,
    @SerialName("USERNAME")
    val username: String? = null,
    @SerialName("USER_KEY")
    val userKey: Long? = null,
    @SerialName("USER_NAME")
    val userName: NameModel? = null
)
