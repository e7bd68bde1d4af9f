/*
 * Maps the shared BaseDatabase operations for UserContextDb onto the generated
 * userContextDbQueries. Single reads go through selectOne, the full list through selectList, and
 * insert and remove calls through doQuery, which reports a Boolean.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.UserContextDb
import com.beldeto.swdk.database.models.UserContextDbQueries

internal class UserContextDbHelper : BaseDatabase<UserContextDb, UserContextDbQueries>() {

    override fun query(): UserContextDbQueries = db.userContextDbQueries

    override fun get(id: String): UserContextDb? = selectOne { selectById(id) }

    /**
     * Unlike the two-factor helper, this one also overrides getAll.
     */
    override fun getAll(): List<UserContextDb> = selectList { selectAll() }

    override fun set(obj: UserContextDb): Boolean = doQuery { insert(obj) }

    override fun delete(id: String): Boolean = doQuery { removeById(id) }

    override fun deleteAll(): Boolean = doQuery { removeAll() }
}
