/*
 * Card type table helper with get, list, set and delete by id; getAllByParent and
 * deleteAllByParent keep the base results, an empty list and false.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.CardTypeDb
import com.beldeto.swdk.database.models.CardTypeDbQueries

internal class CardTypeDbHelper : BaseDatabase<CardTypeDb, CardTypeDbQueries>() {
    override fun query() = db.cardTypeDbQueries
    override fun getAll() = selectList { selectAll() }
    override fun get(id: String) = selectOne { selectById(id) }
    override fun set(obj: CardTypeDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
}
