/*
 * Holds a gateway's connection status and optional message under the serialized keys CONNECT_STATE
 * and RESPONSE_MESSAGE; a missing key leaves its field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GatewayConnectionStateDto(
    @SerialName("CONNECT_STATE")
    val connectState: ConnectState? = null,

    @SerialName("RESPONSE_MESSAGE")
    val responseMessage: String? = null,
) {
    /**
     * Each constant's value repeats its serial name, so both hold the same text.
     */
    @Serializable
    enum class ConnectState(val value: String) {
        @SerialName("AUTHENTICATED")
        Authenticated("AUTHENTICATED"),

        @SerialName("INVALID_AUTHENTICATION")
        InvalidAuthentication("INVALID_AUTHENTICATION"),

        @SerialName("NO_ANSWER")
        NoAnswer("NO_ANSWER"),
    }
}
