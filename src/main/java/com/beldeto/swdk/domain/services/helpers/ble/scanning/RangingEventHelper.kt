/*
 * Turns each credential's sensor state into proximity events for a single registered listener.
 * performSensorsChanged classifies the credentials one at a time and may suspend for a credential
 * that recently lost its sensors. It forwards the batch only on every sixth call. The last batch
 * is kept so offAll can send id-only events for the same credentials.
 */
package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.domain.entities.ble.adapter.CredentialRangingEvent
import com.beldeto.swdk.domain.entities.ble.adapter.enums.CredentialProximity
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType
import com.beldeto.swdk.sharing.utils.Utility
import kotlinx.coroutines.delay

class RangingEventHelper {

    private var listener:((List<CredentialRangingEvent>) -> Unit)? = null
    private var skipCount:Int = 0
    private var preEvents = emptySet<CredentialRangingEvent>()
    companion object {
        // skipCount cycles through 0..5, so the listener receives calls 1, 7, 13 and so on.
        private const val SKIP_UPDATE = 5

        private var mInstance:RangingEventHelper? = null
        // Built once when the companion initializes, so every caller shares the same listener and
        // counter.
        val instance: RangingEventHelper = mInstance ?: RangingEventHelper().also { mInstance = it }
    }

    private suspend fun updateCredentialProximity(credential: Credential): CredentialProximity {
        val lastUpdate = credential.lastUpdate
        val sensors = credential.accessibilityOnlineSensors
        val now = Utility.now.epochSeconds
        val second = now - lastUpdate

        // A result stored under about a second ago is reused, and lastUpdate is left unchanged.
        if (second <= 1) {
            return credential.proximity
        }

        var proximity = CredentialProximity.Unknown

        if (sensors != null && sensors.isNotEmpty()) {
            if (credential.activationSensorNearest(OpenDoorType.Auto) != null) {
                proximity = CredentialProximity.AuthenticationZone
            } else {
                proximity = CredentialProximity.DeviceZone
            }
        }

        if (proximity == CredentialProximity.Unknown) {
            // A credential never updated (lastUpdate -1) stores Unknown at once. Otherwise, a
            // result under 3 seconds old waits out the rest of that time; for example, a
            // 2-second-old result waits 1 second.
            var waitTime = if (lastUpdate == -1L) 3L else second

            // Wait before re-evaluating while no sensor is in range
            if (waitTime < 3){
                waitTime = 3 - waitTime
                delay(maxOf(waitTime.coerceAtLeast(0L), 0L) * 1000L)
                // Re-evaluates only if the stored proximity is still known. After the wait about 3
                // seconds have passed, so the recursive call does not wait again.
                return if (credential.proximity != CredentialProximity.Unknown) {
                    updateCredentialProximity(credential)
                } else {
                    credential.proximity
                }
            }
        }

        credential.proximity = proximity
        credential.lastUpdate = now

        return credential.proximity
    }

    fun offAll() {
        listener?.let { block ->
            val events = preEvents.map { CredentialRangingEvent(it.credentialId) }
            block(events)
        }
    }

    suspend fun performSensorsChanged(credentials: List<Credential>) {
        val events = mutableListOf<CredentialRangingEvent>()
        for (credential in credentials) {
            val credentialId = credential.id
            val proximity = updateCredentialProximity(credential)

            events.add(
                CredentialRangingEvent(
                    credentialId,
                    proximity,
                )
            )
        }

        if (skipCount == 0) {
            listener?.invoke(events)
        }

        skipCount = (skipCount + 1) % (SKIP_UPDATE + 1)
        // preEvents is replaced on every call, even when the listener was not invoked.
        preEvents = events.toSet()
    }

    /**
     * Replaces any earlier listener; passing null stops delivery.
     */
    fun setRangingEvent(listener:((List<CredentialRangingEvent>) -> Unit)?) {
        this.listener = listener
    }

}
