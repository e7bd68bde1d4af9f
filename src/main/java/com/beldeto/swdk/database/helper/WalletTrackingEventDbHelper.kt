/*
 * Maps the shared BaseDatabase operations for WalletTrackingEventDb onto
 * walletTrackingEventDbQueries, including the parent-scoped reads and deletes. The parent key for
 * these events is the user id, so all events of one user can be listed or dropped together.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.WalletTrackingEventDb
import com.beldeto.swdk.database.models.WalletTrackingEventDbQueries

internal class WalletTrackingEventDbHelper : BaseDatabase<WalletTrackingEventDb, WalletTrackingEventDbQueries>() {

    override fun query(): WalletTrackingEventDbQueries = db.walletTrackingEventDbQueries

    override fun get(id: String): WalletTrackingEventDb? = selectOne { selectById(id) }

    override fun getAll(): List<WalletTrackingEventDb> = selectList { selectAll() }

    /**
     * For tracking events, parentId is matched against the user id.
     */
    override fun getAllByParent(parentId: String): List<WalletTrackingEventDb> = selectList {
        selectAllByUserId(parentId)
    }

    override fun set(obj: WalletTrackingEventDb): Boolean = doQuery { insert(obj) }

    override fun delete(id: String): Boolean = doQuery { removeById(id) }

    /**
     * Deletes every event recorded for the given user id in one call.
     */
    override fun deleteAllByParent(parentId: String): Boolean = doQuery { removeAllByUserId(parentId) }

    override fun deleteAll(): Boolean = doQuery { removeAll() }
}
