package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.deviceinfo.CoreDevice
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.serverapi.models.DeviceDto
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.device.ICoreDeviceMapper
import com.beldeto.swdk.utils.logs.Log

object UserRemoteRepoHelper : RemoteRepoBase() {

    /*
     * CORE DEVICE
     * ********************************************************************************************
     */

    private suspend fun saveCoreDevice(
        coreDevice: DeviceDto?
    ) {
        // A null dto returns without caching, storing or logging anything.
        coreDevice?.run {
            // The mapper must return a CoreDevice; any other type makes this cast throw.
            val coreDeviceEntity: CoreDevice =
                // Convert the dto to the local entity
                MapperManager.getDtoToEntityMapper<ICoreDeviceMapper>()
                    .fromDtoToEntity(coreDevice) as CoreDevice

            // Save the CoreDevice
            saveToCache<CoreDevice>(coreDeviceEntity)
            // The cache is written first, so a failing database save leaves the entity cached.
            saveToDb<CoreDevice>(coreDeviceEntity)
            // Inside run, this is the DeviceDto, not the helper.
            Log.d(this, "SAVE: CoreDevice -> ${coreDeviceEntity.id}")
        }
    }
}
