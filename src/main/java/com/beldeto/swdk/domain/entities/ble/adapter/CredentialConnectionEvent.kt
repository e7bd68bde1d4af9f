/*
 * Reports whether a credential is connecting to a named sensor.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

data class CredentialConnectionEvent(
    val credentialId: String = "",
    val isConnecting: Boolean = false,
    val sensorName: String = "",
    val isPiv: Boolean = false
)
