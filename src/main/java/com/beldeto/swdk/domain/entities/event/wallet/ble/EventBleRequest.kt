/*
 * Holds a command string and user id; the Sensor is optional and defaults to null.
 */
package com.beldeto.swdk.domain.entities.event.wallet.ble

import com.beldeto.swdk.domain.entities.sensor.Sensor

data class EventBleRequest(
    val sensor: Sensor? = null,
    val command: String,
    val userId: String
)
