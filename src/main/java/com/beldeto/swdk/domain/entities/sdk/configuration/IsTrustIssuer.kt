/*
 * Two-valued flag, each constant carrying the string T or F.
 */
package com.beldeto.swdk.domain.entities.sdk.configuration

import kotlinx.serialization.Serializable

@Serializable
enum class IsTrustIssuer(val value: String) {
    T("T"),
    F("F")
}
