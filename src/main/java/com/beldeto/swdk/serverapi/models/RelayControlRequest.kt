package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Relay control command.
 *
 * Used to open or close a relay.
 *
 * @property readerKey Reader key.
 * @property relayAction Relay command to perform.
 */
@Serializable
data class RelayControlRequest(
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
    @SerialName("RELAY_ACTION")
    val relayAction: RelayAction? = null,
)
{
    /**
     * Relay command, serialized by its wire name.
     */
    @Serializable
    enum class RelayAction(val value: String) {

        /**
         * JSON carries "CLOSE", not the constant name; keep `value` matching this wire name.
         */
        @SerialName("CLOSE")
        Close("CLOSE"),

        /**
         * Strings other than these two fail decoding under default JSON settings.
         */
        @SerialName("OPEN")
        Open("OPEN");
    }
}
