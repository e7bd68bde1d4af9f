/*
 * Binds the generic local repository contract to SensorTemplate and adds no members of its own.
 */
package com.beldeto.swdk.domain.repository.contracts.local.sensor

import com.beldeto.swdk.domain.entities.sensor.SensorTemplate
import com.beldeto.swdk.domain.repository.contracts.local.ILocalRepo

interface ISensorTemplateLocalRepo : ILocalRepo<SensorTemplate>
