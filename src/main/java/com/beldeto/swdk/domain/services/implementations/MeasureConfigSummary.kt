/*
 * Forwards a count of configured items out of a total for the fixed sensor to
 * walletBleEvent.summaryBleEvent.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.sensor.Sensor

internal class MeasureConfigSummary(
    private val sensorImpl: SensorImpl,
    private val sensor: Sensor,
) {
    suspend operator fun invoke(
        configured: Int,
        total: Int,
    ) {
        // The argument order is swapped here: total is passed before configured.
        sensorImpl.walletBleEvent.summaryBleEvent(
            sensor,
            total,
            configured,
        )
    }
}
