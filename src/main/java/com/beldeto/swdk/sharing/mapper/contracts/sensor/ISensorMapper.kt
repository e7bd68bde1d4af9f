/*
 * Extends IBaseMapper over the server-API SensorResponseDto, the domain Sensor and the database
 * SensorDb, and adds two conversions from the entity to request models.
 */
package com.beldeto.swdk.sharing.mapper.contracts.sensor

import com.beldeto.swdk.database.models.SensorDb
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.serverapi.models.SensorAddingRequestDto
import com.beldeto.swdk.serverapi.models.SensorResponseDto
import com.beldeto.swdk.serverapi.models.SensorUpdatingRequestDto
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface ISensorMapper : IBaseMapper<SensorResponseDto, Sensor, SensorDb> {
    /**
     * Builds a SensorAddingRequestDto from a domain Sensor.
     */
    fun fromEntityToAddingRequestDto(entity: Sensor): SensorAddingRequestDto
    /**
     * Builds a SensorUpdatingRequestDto; it returns a different type from the adding conversion,
     * so callers pick one by the request they send.
     */
    fun fromEntityToUpdatingRequestDto(entity: Sensor): SensorUpdatingRequestDto
}
