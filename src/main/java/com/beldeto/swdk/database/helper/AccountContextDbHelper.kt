/*
 * Account context table helper with plain get, list, set and delete by string id; the by-parent
 * operations keep the base results, an empty list and false.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.AccountContextDb
import com.beldeto.swdk.database.models.AccountContextDbQueries

internal class AccountContextDbHelper : BaseDatabase<AccountContextDb, AccountContextDbQueries>() {
    override fun query() = db.accountContextDbQueries
    override fun getAll() = selectList { selectAll() }
    override fun get(id: String) = selectOne { selectById(id) }
    override fun set(obj: AccountContextDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    /**
     * Clears the whole table; true only means that no exception was thrown.
     */
    override fun deleteAll() = doQuery { removeAll() }
}
