/*
 * Runs the supplied action for one device while that device is listed in Leashing's connected
 * list.
 */
package com.beldeto.swdk.domain.services.helpers.ble.leashing

internal class ProcessLeashingLambda(
    private val connectedDevice: String,
    private val action: suspend (String) -> Unit
) {
    suspend operator fun invoke() {
        try {
            Leashing.addToConnectedList(connectedDevice)
            action(connectedDevice)
        } finally {
            // Runs even if the action throws or is cancelled, so the device never stays listed.
            Leashing.removeFromConnectedList(connectedDevice)
        }
    }
}
