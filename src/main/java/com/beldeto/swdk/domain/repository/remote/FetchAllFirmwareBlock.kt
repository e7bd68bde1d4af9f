package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.sensor.Firmware

private class FetchAllFirmwareBlock(
    private val repo: SensorRemoteRepoImpl,
    private val userId: String,
    private val sensorType: Int
) {
    /**
     * Binds userId and sensorType so each page request supplies only skip.
     */
    suspend operator fun invoke(skip: Long): ListDataStruct<Firmware>? =
        repo.getFirmwareByType(userId, sensorType, skip)
}
