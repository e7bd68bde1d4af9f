/*
 * Holds the application, card, custom system and master key strings, which kotlinx.serialization
 * maps to upper-case names.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a missing key decodes without error.
 */
@Serializable
data class DesfireDiversificationInfoRequest(
    @SerialName("APPLICATION_ID")
    val applicationId: String? = null,
    @SerialName("CARD_UID")
    val cardUid: String? = null,
    @SerialName("CUSTOM_SYSTEM_ID")
    val customSystemId: String? = null,
    @SerialName("MASTER_KEY")
    val masterKey: String? = null
)
