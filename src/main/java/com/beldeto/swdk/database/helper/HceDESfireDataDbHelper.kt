/*
 * Stores, reads and removes HceDESFireDataDb records by handing each operation to a generated
 * query call wrapped in BaseDatabase helpers: writes and deletes go through doQuery and return a
 * Boolean, single reads go through selectOne and lists through selectList.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.HceDESFireDataDb
import com.beldeto.swdk.database.models.HceDESFireDataDbQueries

internal class HceDESfireDataDbHelper :
    BaseDatabase<HceDESFireDataDb, HceDESFireDataDbQueries>() {

    override fun query() = db.hceDESFireDataDbQueries

    override fun set(obj: HceDESFireDataDb): Boolean {
        return doQuery {
            insert(obj)
        }
    }

    override fun get(id: String): HceDESFireDataDb? {
        return selectOne {
            selectById(id)
        }
    }

    override fun getAll(): List<HceDESFireDataDb> {
        return selectList {
            selectAll()
        }
    }

    override fun delete(id: String): Boolean {
        return doQuery {
            removeById(id)
        }
    }

    override fun deleteAll(): Boolean {
        return doQuery {
            removeAll()
        }
    }
}
