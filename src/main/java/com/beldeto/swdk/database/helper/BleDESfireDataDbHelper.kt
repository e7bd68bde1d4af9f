/*
 * DESFire data table helper: the usual get, list, set and delete calls, plus IBleDESFireQuery's
 * lookup of one row by credential system id.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.contracts.ext.IBleDESFireQuery
import com.beldeto.swdk.database.models.DESFireDataDb
import com.beldeto.swdk.database.models.DESFireDataDbQueries

internal class BleDESfireDataDbHelper : BaseDatabase<DESFireDataDb, DESFireDataDbQueries>(), IBleDESFireQuery {
    override fun query() = db.dESFireDataDbQueries
    override fun getAll() = selectList { selectAll() }
    override fun get(id: String) = selectOne { selectById(id) }
    override fun set(obj: DESFireDataDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
    /**
     * Takes the first matching row; any later rows for the same csId are ignored, and a failure
     * gives null.
     */
    override fun getByCredentialSystem(csId: String) = selectOne { selectByCredentialSystem(csId) }
}
