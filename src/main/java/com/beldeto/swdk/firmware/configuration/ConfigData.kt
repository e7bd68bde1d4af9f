/*
 * Describes one configuration write as a step, a data string and an optional suspend callback.
 */
package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep

data class ConfigData(
    val state: ConfigStep = ConfigStep.None,
    val data: String,
    val doAfterWrite: (suspend (Sensor, BLEOutputParams) -> Unit)? = null
) {
    /**
     * Reading before assignment throws, and equals ignores this body property.
     */
    lateinit var extensionData: MutableList<String>
}
