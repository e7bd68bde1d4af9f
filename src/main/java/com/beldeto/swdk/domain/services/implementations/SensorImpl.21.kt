package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.sensor.Firmware
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorProfile
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.infrastructure.location.models.LocationData

class SensorImpl : DomainBase, ISensor, SensorConfigDelegate {

    /**
     * Remote lookups here are scoped to the active user ID, read anew on every call, so results
     * follow whichever user is active at that moment.
     */
    override suspend fun fetchAllFirmware(deviceType: Int): List<Firmware> {
        return this.getSensorRemoteRepo().fetchAllFirmware(
            this.getUserLocalRepo().getActiveUserId(),
            deviceType
        )
    }

    override suspend fun fetchFirmware(
        chipType: ChipType?,
        page: Int
    ): ListDataStruct<Firmware> {
        // A null chipType is forwarded as is; page is passed through unchanged.
        return this.getSensorRemoteRepo().fetchFirmware(
            this.getUserLocalRepo().getActiveUserId(),
            chipType,
            page
        )
    }

    override suspend fun fetchSensorProfile(
        deviceType: Int,
        page: Int
    ): ListDataStruct<SensorProfile> {
        return this.getSensorProfileRemoteRepo().fetch(
            this.getUserLocalRepo().getActiveUserId(),
            deviceType,
            page
        )
    }

    // Copies the device's current position into both the current and the installed location
    override suspend fun fillCurrentLocation(sensor: Sensor): ErrorCode {
        val adapter = this.getLocationAdapter()
        val currentLocation: LocationData? = adapter.getCurrentLocation()
        // With no position available the sensor is left untouched and Fail is returned; otherwise
        // all four fields are set from the same reading.
        if (currentLocation != null) {
            sensor.locationLatitude = currentLocation.lat
            sensor.locationInstalledLatitude = currentLocation.lat
            sensor.locationLongitude = currentLocation.lng
            sensor.locationInstalledLongtitude = currentLocation.lng
            return ErrorCode.Success
        } else {
            return ErrorCode.Fail
        }
    }
}
