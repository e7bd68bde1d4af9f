/*
 * Declares remote device-settings storage, adding a create call that returns settings or null.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.devicesettings.DeviceSettings

interface IDeviceSettingsRemoteRepo : IRemoteRepo<DeviceSettings>{
    suspend fun createDeviceSettings(deviceSettings: DeviceSettings): DeviceSettings?
}
