/*
 * Binds IDtoEntityMapper to the server-API FirmwareResponse model and the domain Firmware entity,
 * adding no members.
 */
package com.beldeto.swdk.sharing.mapper.contracts.sensor

import com.beldeto.swdk.domain.entities.sensor.Firmware
import com.beldeto.swdk.serverapi.models.FirmwareResponse
import com.beldeto.swdk.sharing.mapper.base.IDtoEntityMapper

interface IFirmwareMapper : IDtoEntityMapper<FirmwareResponse, Firmware>
