/*
 * Binds IBaseMapper to the server-API SensorProfileResponseDto, the domain SensorProfile and the
 * database SensorProfileDb, declaring nothing further.
 */
package com.beldeto.swdk.sharing.mapper.contracts.sensor

import com.beldeto.swdk.database.models.SensorProfileDb
import com.beldeto.swdk.domain.entities.sensor.SensorProfile
import com.beldeto.swdk.serverapi.models.SensorProfileResponseDto
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface ISensorProfileMapper : IBaseMapper<SensorProfileResponseDto, SensorProfile, SensorProfileDb>
