/*
 * Apple pass table helper over ApplePassDbQueries; set and the deletes report true whenever the
 * query throws nothing, and false on any exception.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.ApplePassDb
import com.beldeto.swdk.database.models.ApplePassDbQueries

internal class ApplePassDbHelper : BaseDatabase<ApplePassDb, ApplePassDbQueries>() {
    override fun query() = db.applePassDbQueries
    override fun getAll() = selectList { selectAll() }
    override fun get(id: String) = selectOne { selectById(id) }
    override fun set(obj: ApplePassDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
}
