/*
 * Binds the shared base mapper to device information, typed by server-API response, domain entity
 * and database model, in that order.
 */
package com.beldeto.swdk.sharing.mapper.contracts.device

import com.beldeto.swdk.database.models.DeviceInfoDb
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.serverapi.models.DeviceInfoResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IDeviceInfoMapper : IBaseMapper<DeviceInfoResponse, DeviceInfo, DeviceInfoDb>
