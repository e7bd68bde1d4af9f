/*
 * Builds a credential command for one credential and sensor with the supplied builder, then hands
 * it, with that credential and sensor, to the helper's open-door request cache.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.auth.v2.entities.protobuf.WalletWiegand.CredentialCommand
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor

internal suspend fun buildAndCacheCommand(
    buildAction: suspend (Credential, Sensor, Long) -> CredentialCommand,
    credential: Credential,
    sensor: Sensor,
    helper: OpenDoorRequestHelper,
) {
    // The Long argument is always Long.MIN_VALUE here, not a value the caller chooses.
    val command: CredentialCommand = buildAction(credential, sensor, Long.MIN_VALUE)
    helper.openDoorRequestCache.setCacheCommand(credential, sensor, command)
}
