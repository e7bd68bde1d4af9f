/*
 * Persists ServerApiContextDb records through ServerApiContextDbQueries; insert and removeById run
 * inside doQuery and return a Boolean, while selectById and selectAll run inside selectOne and
 * selectList, giving a nullable record or a list.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.ServerApiContextDb
import com.beldeto.swdk.database.models.ServerApiContextDbQueries

internal class ServerApiContextDbHelper :
    BaseDatabase<ServerApiContextDb, ServerApiContextDbQueries>() {

    override fun query() = db.serverApiContextDbQueries

    override fun set(obj: ServerApiContextDb): Boolean {
        return doQuery {
            insert(obj)
        }
    }

    override fun get(id: String): ServerApiContextDb? {
        return selectOne {
            selectById(id)
        }
    }

    override fun getAll(): List<ServerApiContextDb> {
        return selectList {
            selectAll()
        }
    }

    override fun delete(id: String): Boolean {
        return doQuery {
            removeById(id)
        }
    }

}
