/*
 * Immutable sensor identifiers; construction throws IllegalArgumentException if manufactureDataID
 * is shorter than 16 characters.
 */
package com.beldeto.swdk.domain.entities.sensor

data class SerialData (
    val manufactureDataID: String,
    val credentialSystemId: Long,
    val sensorId: Long
) {
    init {
        require(manufactureDataID.length >= 16)
    }
}
