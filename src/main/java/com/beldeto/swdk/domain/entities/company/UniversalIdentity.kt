package com.beldeto.swdk.domain.entities.company

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized by the server's wire form, such as "SHOW".
 */
@Serializable
enum class UniversalIdentity(val value: String) {
    @SerialName("SHOW") Show("SHOW"),
    @SerialName("HIDE") Hide("HIDE"),
    @SerialName("DISABLED") Disable("DISABLE")
}
