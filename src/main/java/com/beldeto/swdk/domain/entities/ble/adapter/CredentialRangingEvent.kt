/*
 * Reports a credential's estimated proximity, defaulting to Unknown when not given.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

import com.beldeto.swdk.domain.entities.ble.adapter.enums.CredentialProximity

data class CredentialRangingEvent(
    val credentialId: String,
    val credentialProximity: CredentialProximity = CredentialProximity.Unknown,
) {
    /**
     * Short log form that replaces the generated data class text.
     */
    override fun toString(): String {
        return "creId: $credentialId, proximity: $credentialProximity"
    }
}
