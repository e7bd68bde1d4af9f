/*
 * Handles WalletCredentialSettingDb rows via BaseDatabase: query() returns the wallet credential
 * setting queries, and each override runs one of them, reading through selectList or selectOne and
 * writing or deleting through doQuery by String id.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.WalletCredentialSettingDb
import com.beldeto.swdk.database.models.WalletCredentialSettingDbQueries

internal class CredentialSettingDbHelper: BaseDatabase<WalletCredentialSettingDb, WalletCredentialSettingDbQueries>() {
    override fun query() = db.walletCredentialSettingDbQueries
    override fun getAll() = selectList { selectAll() }
    override fun get(id: String) = selectOne{ selectById(id) }
    override fun set(obj: WalletCredentialSettingDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
}
