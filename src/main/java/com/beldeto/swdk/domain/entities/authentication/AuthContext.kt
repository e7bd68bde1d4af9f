/*
 * Serializable, immutable set of user, server, country, device and location values used for
 * authentication.
 */
package com.beldeto.swdk.domain.entities.authentication

import com.beldeto.swdk.domain.entities.device.HardwareInfo
import kotlinx.serialization.Serializable

@Serializable
data class AuthContext(
    val userIdentifier: String,
    val serverVersion: String,
    val countryId: Long,
    val swdkUuid: String,
    val location: String,
    val hardwareInfo: HardwareInfo
) {
    init {
        // Construction throws IllegalArgumentException when userIdentifier is empty, though
        // whitespace-only text passes.
        require(userIdentifier.isNotEmpty())
    }
}
