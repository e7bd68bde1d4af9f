/*
 * Binds LastSessionDb to its generated queries: a record is stored with insert inside doQuery, and
 * reads by id or of the full list go through selectOne and selectList.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.LastSessionDb
import com.beldeto.swdk.database.models.LastSessionDbQueries

internal class LastSessionDbHelper : BaseDatabase<LastSessionDb, LastSessionDbQueries>() {
    override fun query() = db.lastSessionDbQueries
    override fun set(obj: LastSessionDb) = doQuery { insert(obj) }
    override fun get(id: String) = selectOne { selectById(id) }
    override fun getAll(): List<LastSessionDb> = selectList { selectAll() }
}
