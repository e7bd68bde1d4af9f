package com.beldeto.swdk.domain.entities.company

import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, such as Show, not by value such as "SHOW".
 */
@Serializable
enum class UniversalIdentity(val value: String) {
    Show("SHOW"),
    Hide("HIDE"),
    Disable("DISABLE")
}
