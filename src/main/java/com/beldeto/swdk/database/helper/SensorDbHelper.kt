/*
 * Persists SensorDb records through SensorDbQueries, wrapping writes and deletes in doQuery for a
 * Boolean result and wrapping reads in selectOne or selectList.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.SensorDb
import com.beldeto.swdk.database.models.SensorDbQueries

internal class SensorDbHelper :
    BaseDatabase<SensorDb, SensorDbQueries>() {

    override fun query() = db.sensorDbQueries

    override fun set(obj: SensorDb): Boolean {
        return doQuery {
            insert(obj)
        }
    }

    override fun get(id: String): SensorDb? {
        return selectOne {
            selectById(id)
        }
    }

    override fun getAll(): List<SensorDb> {
        return selectList {
            selectAll()
        }
    }

    /**
     * The parent id is parsed to a Long before selectAllByCsId: "7" gives 7L, while blank or
     * non-numeric text gives null, which is passed through as is.
     */
    override fun getAllByParent(parentId: String): List<SensorDb> {
        return selectList {
            selectAllByCsId(parentId.toLongOrNull())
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
