/*
 * Card format table helper: get, list, set and delete by id, plus listing the formats of one card
 * type, all through BaseDatabase's guards.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.CardFormatDb
import com.beldeto.swdk.database.models.CardFormatDbQueries

internal class CardFormatDbHelper : BaseDatabase<CardFormatDb, CardFormatDbQueries>() {
    override fun query() = db.cardFormatDbQueries
    /**
     * selectAll lists every format; getAllByParent narrows them to one card type, so parentId "12"
     * queries card type 12.
     */
    override fun getAll() = selectList { selectAll() }
    override fun get(id: String) = selectOne { selectById(id) }
    override fun set(obj: CardFormatDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
    /**
     * The parent is the card type; a non-numeric parentId is passed on as null.
     */
    override fun getAllByParent(parentId: String) =
        selectList { selectAllByCardTypeId(parentId.toLongOrNull()) }
}
