/*
 * Holds one device entry decoded by kotlinx.serialization from upper-case JSON keys; every
 * property is nullable with a null default, so a missing key decodes to null and not to an error.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppleDevice(
    @SerialName("DEVICE_TYPE")
    val deviceType: String? = null,
    @SerialName("DEVICE_UDID")
    val deviceUdid: String? = null,
    @SerialName("STATE")
    val state: State? = null
) {
    @Serializable
    enum class State(val value: String) {
        @SerialName("active")
        Active("active"),

        @SerialName("cancelled")
        Cancelled("cancelled"),

        @SerialName("suspended")
        Suspended("suspended"),

        @SerialName("suspended-OTP")
        Suspendedminusotp("suspended-OTP"),

        @SerialName("unknown")
        Unknown("unknown"),

        @SerialName("unlinked")
        Unlinked("unlinked");
    }
}
