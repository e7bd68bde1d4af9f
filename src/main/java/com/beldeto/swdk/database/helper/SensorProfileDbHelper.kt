/*
 * Persists SensorProfileDb records through SensorProfileDbQueries: set runs insert and the two
 * delete methods run removeById or removeAll, each inside doQuery and returned as a Boolean, while
 * get and getAll run selectById and selectAll inside selectOne and selectList.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.SensorProfileDb
import com.beldeto.swdk.database.models.SensorProfileDbQueries

internal class SensorProfileDbHelper :
    BaseDatabase<SensorProfileDb, SensorProfileDbQueries>() {

    override fun query() = db.sensorProfileDbQueries

    override fun set(obj: SensorProfileDb): Boolean {
        return doQuery {
            insert(obj)
        }
    }

    override fun get(id: String): SensorProfileDb? {
        return selectOne {
            selectById(id)
        }
    }

    override fun getAll(): List<SensorProfileDb> {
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
