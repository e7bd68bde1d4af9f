/*
 * Stores and reads UserDb rows through the generated userDbQueries and adds the IUserQuery
 * operations. The active user is written to the app state table, but it is read back through a
 * user query. Parent-based reads and deletes use the account id as the parent key.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.contracts.ext.IUserQuery
import com.beldeto.swdk.database.models.AppStateDb
import com.beldeto.swdk.database.models.UserDb
import com.beldeto.swdk.database.models.UserDbQueries

internal class UserDbHelper : BaseDatabase<UserDb, UserDbQueries>(), IUserQuery {

    /**
     * Passes doQuery a block that uses appStateDbQueries, not the receiver from query(). The read
     * and the upsert share one transaction, so no other write can land between the null check and
     * the upsert.
     */
    override fun setActiveUser(userId: String): Boolean = doQuery {
        val appStateQuery = db.appStateDbQueries
        appStateQuery.transaction {
            val appState: AppStateDb? = appStateQuery.get().executeAsOneOrNull()
            when(appState) {
                // The first activation creates the single app state row with the fixed id "ID";
                // later calls copy it so that only activeUserId changes.
                null -> appStateQuery.upsert(AppStateDb("ID", userId, null))
                else -> appStateQuery.upsert(appState.copy(activeUserId = userId))
            }
        }
    }

    /**
     * Looks the active user up through the user queries, not through the app state row that
     * setActiveUser writes.
     */
    override fun getActiveUser(): UserDb? = selectOne { selectUserByIsActive() }

    override fun query(): UserDbQueries = db.userDbQueries

    override fun get(id: String): UserDb? = selectOne { selectById(id) }

    override fun getAll(): List<UserDb> = selectList { selectAll() }

    /**
     * For users, the parent id is the account id passed to selectAllByAccountId.
     */
    override fun getAllByParent(parentId: String): List<UserDb> = selectList {
        selectAllByAccountId(
            parentId
        )
    }

    override fun set(obj: UserDb): Boolean = doQuery { insert(obj) }

    override fun delete(id: String): Boolean = doQuery { removeById(id) }

    /**
     * Removes every user whose account id equals parentId.
     */
    override fun deleteAllByParent(parentId: String): Boolean = doQuery { removeAllByAccountId(parentId) }

    override fun deleteAll(): Boolean = doQuery { removeAll() }
}
