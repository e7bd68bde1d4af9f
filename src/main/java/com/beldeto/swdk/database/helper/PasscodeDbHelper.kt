/*
 * Stores and removes PasscodeDb records through PasscodeDBQueries; set goes through upsert rather
 * than insert, delete passes its id to remove, and every write runs inside doQuery.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.PasscodeDBQueries
import com.beldeto.swdk.database.models.PasscodeDb

class PasscodeDbHelper : BaseDatabase<PasscodeDb, PasscodeDBQueries>() {
    override fun query() = db.passcodeDBQueries
    override fun set(obj: PasscodeDb) = doQuery { upsert(obj) }
    override fun get(id: String) = selectOne { selectById(id) }
    override fun delete(id: String) = doQuery { remove(id) }
    override fun deleteAll() = doQuery { removeAll() }
}
