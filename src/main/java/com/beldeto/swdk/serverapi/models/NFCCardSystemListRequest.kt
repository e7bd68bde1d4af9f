/*
 * Serializable request wrapping an optional array of reference card systems under the
 * REFERENCE_CARD_SYSTEMS key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NFCCardSystemListRequest(
    @SerialName("REFERENCE_CARD_SYSTEMS")
    val referenceCardSystems: Array<NFCCardSystemRequest>? = null,
)
