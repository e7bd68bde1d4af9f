/*
 * Maps LogDb storage onto LogDbQueries through the doQuery and selectOne wrappers.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.LogDb
import com.beldeto.swdk.database.models.LogDbQueries

internal class LogDbHelper : BaseDatabase<LogDb, LogDbQueries>() {

    override fun query() = db.logDbQueries

    override fun set(obj: LogDb): Boolean {
        return doQuery {
            insert(obj)
        }
    }

    /**
     * Neither get nor delete uses its id argument, because select() and remove() take no key, so
     * the id passed in does not change the query that runs.
     */
    override fun get(id: String): LogDb? {
        return selectOne {
            select()
        }
    }

    override fun delete(id: String): Boolean {
        return doQuery {
            remove()
        }
    }

    override fun deleteAll(): Boolean {
        return doQuery {
            removeAll()
        }
    }
}
