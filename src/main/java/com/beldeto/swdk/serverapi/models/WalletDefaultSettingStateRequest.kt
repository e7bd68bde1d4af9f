/*
 * Carries an optional STATE in a request body; each enum constant's SerialName makes it serialize
 * as its upper-case string, so Enabled is written as ENABLED.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletDefaultSettingStateRequest(

    @SerialName("STATE")
    val state: State? = null
) {
    /**
    * Values: DISABLED,ENABLED
    */
    @Serializable
    enum class State(val value: String) {
        @SerialName("DISABLED") Disabled("DISABLED"),
        @SerialName("ENABLED") Enabled("ENABLED")
    }
}
