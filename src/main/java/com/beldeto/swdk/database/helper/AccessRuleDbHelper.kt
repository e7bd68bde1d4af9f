/*
 * Access rule table helper: each override runs one generated query through BaseDatabase. Any
 * failure, including an uninitialized database, comes back as null, an empty list or false instead
 * of throwing.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.AccessRuleDb
import com.beldeto.swdk.database.models.AccessRuleDbQueries

internal class AccessRuleDbHelper : BaseDatabase<AccessRuleDb, AccessRuleDbQueries>() {
    override fun query() = db.accessRuleDbQueries
    /**
     * Besides selectAll, rules can be listed per identity system through getAllByParent;
     * deleteAllByParent keeps the base result of false.
     */
    override fun getAll() = selectList { selectAll() }
    override fun get(id: String) = selectOne { selectById(id) }
    override fun set(obj: AccessRuleDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
    /**
     * The parent is the identity system; a non-numeric parentId is passed on as null.
     */
    override fun getAllByParent(parentId: String) =
        selectList { selectAllByIdentitySystem(parentId.toLongOrNull()) }
}
