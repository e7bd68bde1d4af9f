/*
 * Binds the shared base mapper to devices: the server-API device DTO, the domain core device and
 * its database model.
 */
package com.beldeto.swdk.sharing.mapper.contracts.device

import com.beldeto.swdk.database.models.CoreDeviceDb
import com.beldeto.swdk.domain.entities.deviceinfo.CoreDevice
import com.beldeto.swdk.serverapi.models.DeviceDto
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface ICoreDeviceMapper: IBaseMapper<DeviceDto, CoreDevice, CoreDeviceDb>
