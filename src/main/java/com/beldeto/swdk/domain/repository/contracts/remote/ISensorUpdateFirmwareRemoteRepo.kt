/*
 * Declares firmware remote storage, adding a Wi-Fi update for a sensor that returns a Boolean.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.sensor.Firmware

interface ISensorUpdateFirmwareRemoteRepo : IRemoteRepo<Firmware> {
    suspend fun updateFirmwareByWifi(
        userId: String,
        firmwareId: String,
        sensorId: Long
    ): Boolean
}
