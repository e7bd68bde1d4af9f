/*
 * Maps SettingDb storage onto SettingDbQueries through the doQuery and selectOne wrappers.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.SettingDb
import com.beldeto.swdk.database.models.SettingDbQueries

internal class SettingDbHelper : BaseDatabase<SettingDb, SettingDbQueries>() {

    override fun query() = db.settingDbQueries

    override fun set(obj: SettingDb): Boolean {
        return doQuery {
            insert(obj)
        }
    }

    /**
     * Neither get nor delete uses its id argument, because select() and remove() take no key, so
     * the id passed in does not change the query that runs.
     */
    override fun get(id: String): SettingDb? {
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
