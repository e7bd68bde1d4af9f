/*
 * Maps sensor templates between the database model and the domain entity.
 */
package com.beldeto.swdk.sharing.mapper.models.sensor

import com.beldeto.swdk.database.models.SensorTemplateDb
import com.beldeto.swdk.domain.entities.sensor.SensorTemplate
import com.beldeto.swdk.sharing.mapper.contracts.sensor.ISensorTemplateMapper

class SensorTemplateMapper : ISensorTemplateMapper{
    override fun fromDbToEntity(db: SensorTemplateDb?): SensorTemplate? {
        TODO("Not yet implemented convert SensorTemplateDb to SensorTemplate")
    }

    override fun fromDbToEntityList(dbList: List<SensorTemplateDb>?): List<SensorTemplate>? {
       // A null list yields null. Otherwise each row goes through fromDbToEntity, and the
       // assertion throws if that returns null.
       return dbList?.map { fromDbToEntity(it)!! }
    }

    override fun fromEntityToDb(entity: SensorTemplate?): SensorTemplateDb? {
        TODO("Not yet implemented convert SensorTemplate to SensorTemplateDb")
    }
}
