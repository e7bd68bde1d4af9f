/*
 * Wraps a device of any type T with its identifier, name and signal strength.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

import com.beldeto.swdk.domain.entities.sensor.Sensor

open class BaseSabre<T>(
    val identifier: String,
    var name: String?,
    val rssi: Int?,
    val device: T,
) {
    /**
     * Stays 0.0 until assigned.
     */
    var distance: Double = 0.0
    var sensor: Sensor? = null
    var advertisement: String = ""
    var manufactureData: ByteArray = ByteArray(0)
}
