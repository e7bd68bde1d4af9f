package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.sensor.Sensor

internal suspend fun SensorImpl.trackFirmwareFlashEvent(
    percent: Int,
    sensor: Sensor,
    packageLength: Int
) {
    // 0, 100 and any value outside 1..99 record nothing; only in-progress steps are tracked.
    if (percent !in 1..99) {
        return
    }
    // First progress step: only the flash operation is tracked
    if (percent == 1) {
        walletBleEvent.trackBleEvent(sensor, "ESP_FLASH_OP")
        return
    }
    // Later steps: summary first, then the flash operation
    walletBleEvent.summaryBleEvent(packageLength, sensor)
    walletBleEvent.trackBleEvent(sensor, "ESP_FLASH_OP")
}
