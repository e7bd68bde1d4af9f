/*
 * Records a configuration step for the fixed sensor through walletBleEvent.trackBleEvent, sending
 * the enum constant's name, so renaming a ConfigStep constant changes the tracked text.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep

internal class MeasureConfigTrack(
    private val sensorImpl: SensorImpl,
    private val sensor: Sensor,
) {
    suspend operator fun invoke(step: ConfigStep) {
        sensorImpl.walletBleEvent
            .trackBleEvent(sensor, step.name)
    }
}
