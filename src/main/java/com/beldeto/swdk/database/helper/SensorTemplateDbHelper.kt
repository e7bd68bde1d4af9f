/*
 * Maps SensorTemplateDb persistence onto SensorTemplateDbQueries: insert, removeById and removeAll
 * each run inside doQuery and come back as a Boolean, while selectById and selectAll run inside
 * selectOne and selectList, the first giving a nullable single record.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.SensorTemplateDb
import com.beldeto.swdk.database.models.SensorTemplateDbQueries

internal class SensorTemplateDbHelper :
    BaseDatabase<SensorTemplateDb, SensorTemplateDbQueries>() {

    override fun query() = db.sensorTemplateDbQueries

    override fun set(obj: SensorTemplateDb): Boolean {
        return doQuery {
            insert(obj)
        }
    }

    override fun get(id: String): SensorTemplateDb? {
        return selectOne {
            selectById(id)
        }
    }

    override fun getAll(): List<SensorTemplateDb> {
        return selectList {
            selectAll()
        }
    }

    override fun delete(id: String): Boolean {
        return doQuery {
            removeById(id)
        }
    }

    override fun deleteAll(): Boolean {
        return doQuery {
            removeAll()
        }
    }
}
