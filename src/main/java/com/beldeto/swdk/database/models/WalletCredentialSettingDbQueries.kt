/*
 * Declares the query surface for WalletCredentialSettingDb rows: select all or by id, insert one,
 * and remove by id or all. Each select has a mapper overload and a plain overload returning the
 * data class. Extending Transacter lets callers group these calls in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface WalletCredentialSettingDbQueries : Transacter {
    /**
     * The mapper's twelve parameters match the data class constructor in order and type, so
     * ::WalletCredentialSettingDb fits as a mapper.
     */
    fun <T : Any> selectAll(mapper: (id: String, accessFeedback: String?, accessFeedbackEditable: Boolean?, antiPassback: Double?, antiPassbackEditable: Boolean?, autoAuthMode: String?, autoAuthModeEditable: Boolean?, shakeToOpen: Boolean?, shakeToOpenEditable: Boolean?, enableAddToAppleWallet: Boolean?, buildingSystemKey: String?, settingKey: String?) -> T): Query<T>

    fun selectAll(): Query<WalletCredentialSettingDb>

    /**
     * The returned Query runs only when an execute method such as executeAsOneOrNull is called.
     */
    fun <T : Any> selectById(id: String, mapper: (id: String, accessFeedback: String?, accessFeedbackEditable:
    Boolean?, antiPassback: Double?, antiPassbackEditable: Boolean?, autoAuthMode: String?, autoAuthModeEditable: Boolean?, shakeToOpen: Boolean?, shakeToOpenEditable: Boolean?, enableAddToAppleWallet: Boolean?, buildingSystemKey: String?, settingKey: String?) -> T): Query<T>

    fun selectById(id: String): Query<WalletCredentialSettingDb>

    fun insert(dbWalletCredentialSetting: WalletCredentialSettingDb)

    fun removeById(id: String)

    fun removeAll()
}
