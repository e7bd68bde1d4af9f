/*
 * Stores EventReportDb rows through BaseDatabase; callers still pass String ids, which are
 * converted to Long for lookup and removal.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.EventReportDb
import com.beldeto.swdk.database.models.EventReportDbQueries

internal class EventReportDbHelper : BaseDatabase<EventReportDb, EventReportDbQueries>() {
    override fun query() = db.eventReportDbQueries
    override fun getAll() = selectList { selectAll() }
    /**
     * "42" becomes 42L; a non-numeric id throws NumberFormatException, here and in delete.
     */
    override fun get(id: String) = selectOne { selectById(id.toLong()) }
    override fun set(obj: EventReportDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id.toLong()) }
    override fun deleteAll() = doQuery { removeAll() }
}
