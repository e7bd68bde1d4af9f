/*
 * Declares the query surface for WalletSettingDb rows: select all or by id, insert, and remove by
 * id or all. Each select has a seven-column mapper overload and one returning the data class.
 * Transacter lets callers wrap several calls in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface WalletSettingDbQueries : Transacter {
    fun <T : Any> selectAll(mapper: (id: String, leashingPowerValue: String?, leashingIsEditable: Boolean?,
                                    autoStartValue: Boolean?, autoStartEditable: Boolean?, addUniCredential:
                                    Boolean?, addUniCredentialEditable: Boolean?) -> T): Query<T>

    fun selectAll(): Query<WalletSettingDb>

    /**
     * The mapper columns follow the WalletSettingDb constructor order, so ::WalletSettingDb
     * type-checks as the mapper.
     */
    fun <T : Any> selectById(id: String,
                             mapper: (id: String, leashingPowerValue: String?, leashingIsEditable: Boolean?,
                             autoStartValue: Boolean?, autoStartEditable: Boolean?, addUniCredential:
                             Boolean?, addUniCredentialEditable: Boolean?) -> T): Query<T>

    fun selectById(id: String): Query<WalletSettingDb>

    fun insert(dbWalletSetting: WalletSettingDb)

    fun removeById(id: String)

    fun removeAll()
}
