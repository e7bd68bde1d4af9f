/*
 * Hands the connected device string to Leashing.processLeashing, adding no logic of its own.
 */
package com.beldeto.swdk.domain.services.helpers.ble.leashing

internal suspend fun startAdvertise(leashing: Leashing, connectedDevice: String) {
    leashing.processLeashing(connectedDevice)
}
