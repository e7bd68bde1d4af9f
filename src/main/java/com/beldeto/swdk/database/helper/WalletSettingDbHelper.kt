/*
 * Maps the shared BaseDatabase operations for WalletSettingDb onto the generated
 * walletSettingDbQueries. Reads go through selectOne for a single row and selectList for all rows,
 * and each write or delete goes through doQuery as one Boolean-returning call.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.WalletSettingDb
import com.beldeto.swdk.database.models.WalletSettingDbQueries

internal class WalletSettingDbHelper : BaseDatabase<WalletSettingDb, WalletSettingDbQueries>() {

    override fun query(): WalletSettingDbQueries = db.walletSettingDbQueries

    override fun get(id: String): WalletSettingDb? = selectOne { selectById(id) }

    override fun getAll(): List<WalletSettingDb> = selectList { selectAll() }

    override fun set(obj: WalletSettingDb): Boolean = doQuery { insert(obj) }

    override fun delete(id: String): Boolean = doQuery { removeById(id) }

    override fun deleteAll(): Boolean = doQuery { removeAll() }
}
