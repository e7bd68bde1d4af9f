/*
 * Serializable request carrying one optional status under the JSON key STATUS, null by default.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SwdkDelegateTokenUpdateStateRequest(
    @SerialName("STATUS")
    val status: Status? = null
) {
    /**
     * kotlinx encodes these constants by name, which here matches each value string.
     */
    @Serializable
    enum class Status(val value: String) {
        E("E"),
        R("R"),
        U("U")
    }
}
