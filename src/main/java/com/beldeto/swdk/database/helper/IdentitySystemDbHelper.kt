/*
 * Persists IdentitySystemDb records through IdentitySystemDbQueries; writes and deletes run inside
 * doQuery and return a Boolean, while reads run inside selectOne or selectList.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.IdentitySystemDb
import com.beldeto.swdk.database.models.IdentitySystemDbQueries

internal class IdentitySystemDbHelper :
    BaseDatabase<IdentitySystemDb, IdentitySystemDbQueries>() {

    override fun query() = db.identitySystemDbQueries

    override fun set(obj: IdentitySystemDb): Boolean {
        return doQuery {
            insert(obj)
        }
    }

    override fun get(id: String): IdentitySystemDb? {
        return selectOne {
            selectById(id)
        }
    }

    override fun getAll(): List<IdentitySystemDb> {
        return selectList {
            selectAll()
        }
    }

    /**
     * Parent ids arrive as text but the organisation key is numeric: "42" becomes 42L, while a
     * non-numeric value such as "abc" becomes null, and that null is passed unchanged to
     * selectAllByOrgId.
     */
    override fun getAllByParent(parentId: String): List<IdentitySystemDb> {
        return selectList {
            selectAllByOrgId(parentId.toLongOrNull())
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
