/*
 * Binds IDbEntityMapper to the database SensorTemplateDb and the domain SensorTemplate; no
 * server-API model takes part here.
 */
package com.beldeto.swdk.sharing.mapper.contracts.sensor

import com.beldeto.swdk.database.models.SensorTemplateDb
import com.beldeto.swdk.domain.entities.sensor.SensorTemplate
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface ISensorTemplateMapper : IDbEntityMapper<SensorTemplateDb, SensorTemplate>
