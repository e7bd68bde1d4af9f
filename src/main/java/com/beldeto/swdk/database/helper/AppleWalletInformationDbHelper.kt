/*
 * Apple wallet information table helper with get, list, set and delete by string id, each run
 * through BaseDatabase's guards.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.AppleWalletInformationDb
import com.beldeto.swdk.database.models.AppleWalletInformationDbQueries

internal class AppleWalletInformationDbHelper : BaseDatabase<AppleWalletInformationDb, AppleWalletInformationDbQueries>() {
    override fun query() = db.appleWalletInformationDbQueries
    override fun getAll() = selectList { selectAll() }
    /**
     * Returns the first row of selectById, or null when no row matches or the query fails.
     */
    override fun get(id: String) = selectOne { selectById(id) }
    override fun set(obj: AppleWalletInformationDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
}
