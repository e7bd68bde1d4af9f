/*
 * Binds the generic local repository contract to SensorProfile and adds no members of its own.
 */
package com.beldeto.swdk.domain.repository.contracts.local.sensor

import com.beldeto.swdk.domain.entities.sensor.SensorProfile
import com.beldeto.swdk.domain.repository.contracts.local.ILocalRepo

interface ISensorProfileLocalRepo : ILocalRepo<SensorProfile>
