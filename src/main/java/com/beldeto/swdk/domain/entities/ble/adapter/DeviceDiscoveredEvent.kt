package com.beldeto.swdk.domain.entities.ble.adapter

import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.domain.entities.sensor.Sensor

data class DeviceDiscoveredEvent(
    val uuid: String,
    val name: String?,
    val rssi: Int = 0,
    val serial: String,
    val chipType: ChipType? = null,
    val distance: Double = Double.NaN,
    val version: String? = null,
    val txPower: Int? = null,
    val sensor: Sensor? = null,
    val unavailable: Boolean = false,
) {
    // Falls back to the uuid when the device has no name
    val displayName: String = name ?: uuid
}
