/*
 * Carries one optional string, serialized under the JSON key PASS.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PwPolicyCheckRequest(
    @SerialName("PASS")
    val pass: String? = null,
)
