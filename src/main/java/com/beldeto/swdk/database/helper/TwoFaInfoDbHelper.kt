/*
 * Maps the shared BaseDatabase operations for TwoFaInfoDb onto the generated twoFaInfoDbQueries,
 * so reads, writes and deletes by id go through selectOne or doQuery.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.TwoFaInfoDb
import com.beldeto.swdk.database.models.TwoFaInfoDbQueries

internal class TwoFaInfoDbHelper : BaseDatabase<TwoFaInfoDb, TwoFaInfoDbQueries>() {

    /**
     * selectById, insert and the remove calls below are members of the queries object returned
     * here.
     */
    override fun query(): TwoFaInfoDbQueries = db.twoFaInfoDbQueries

    override fun get(id: String): TwoFaInfoDb? = selectOne { selectById(id) }

    override fun set(obj: TwoFaInfoDb): Boolean = doQuery { insert(obj) }

    override fun delete(id: String): Boolean = doQuery { removeById(id) }

    override fun deleteAll(): Boolean = doQuery { removeAll() }
}
