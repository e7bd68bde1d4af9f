/*
 * Specializes the shared base mapper for device settings, with type arguments ordered as
 * server-API response, domain entity, then database model.
 */
package com.beldeto.swdk.sharing.mapper.contracts.device

import com.beldeto.swdk.database.models.DeviceSettingsDb
import com.beldeto.swdk.domain.entities.devicesettings.DeviceSettings
import com.beldeto.swdk.serverapi.models.DeviceSettingsResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IDeviceSettingsMapper : IBaseMapper<DeviceSettingsResponse, DeviceSettings, DeviceSettingsDb>
