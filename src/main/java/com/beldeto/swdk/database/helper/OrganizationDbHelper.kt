/*
 * Persists OrganizationDb records through OrganizationDbQueries: the insert and the two removals
 * are written as expression bodies wrapped in doQuery, each returning a Boolean, and the reads use
 * selectOne or selectList, where the single lookup may return null.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.OrganizationDb
import com.beldeto.swdk.database.models.OrganizationDbQueries

internal class OrganizationDbHelper : BaseDatabase<OrganizationDb, OrganizationDbQueries>() {

    override fun query() = db.organizationDbQueries

    override fun set(obj: OrganizationDb): Boolean = doQuery {
        insert(obj)
    }

    override fun get(id: String): OrganizationDb? {
        return selectOne {
            selectById(id)
        }
    }

    override fun getAll(): List<OrganizationDb> {
        return selectList {
            selectAll()
        }
    }

    override fun delete(id: String): Boolean = doQuery {
        removeById(id)
    }

    override fun deleteAll(): Boolean = doQuery {
        removeAll()
    }
}
