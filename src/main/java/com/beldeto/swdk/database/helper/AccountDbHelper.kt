/*
 * Account table helper that maps get, getAll, set and the deletes onto AccountDbQueries, each
 * wrapped by BaseDatabase so that a failure prints and returns a fallback.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.AccountDb
import com.beldeto.swdk.database.models.AccountDbQueries

internal class AccountDbHelper : BaseDatabase<AccountDb, AccountDbQueries>() {
    override fun query() = db.accountDbQueries
    override fun getAll() = selectList { selectAll() }
    override fun get(id: String) = selectOne { selectById(id) }
    override fun set(obj: AccountDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
}
