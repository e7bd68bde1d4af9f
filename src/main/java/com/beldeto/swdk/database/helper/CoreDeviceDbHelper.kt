/*
 * Backs CoreDeviceDb storage with the BaseDatabase helpers: query() returns the core device
 * queries, and each override wraps one query call, with lists in selectList, String id lookups in
 * selectOne and writes in doQuery.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.CoreDeviceDb
import com.beldeto.swdk.database.models.CoreDeviceDbQueries

internal class CoreDeviceDbHelper: BaseDatabase<CoreDeviceDb, CoreDeviceDbQueries>() {
    override fun query() = db.coreDeviceDbQueries
    override fun getAll() = selectList { selectAll() }
    override fun get(id: String) = selectOne{ selectById(id)  }
    override fun set(obj: CoreDeviceDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
}
