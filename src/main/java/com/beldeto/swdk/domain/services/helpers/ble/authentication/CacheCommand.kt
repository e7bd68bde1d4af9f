/*
 * Stores an already built credential command in the helper's open-door request cache for the given
 * credential and sensor, without building anything itself.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.auth.v2.entities.protobuf.WalletWiegand.CredentialCommand
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor

internal suspend fun cacheCommand(
    helper: OpenDoorRequestHelper,
    credential: Credential,
    sensor: Sensor,
    command: CredentialCommand,
) {
    helper.openDoorRequestCache.setCacheCommand(credential, sensor, command)
}
