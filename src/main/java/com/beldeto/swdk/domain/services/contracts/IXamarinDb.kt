/*
 * Declares Xamarin database migration: needMigrate checks whether it is needed, and
 * migrateXamarinToNewCore runs it with a cipher key, per-version flags and a suspending callback
 * on a nullable user list.
 */
package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.user.User

interface IXamarinDb : IBase {
    suspend fun migrateXamarinToNewCore(
        cipherKey: String,
        needMigrateV1: Boolean,
        needMigrateV2: Boolean,
        userCallback: suspend (List<User>?) -> Unit
    ): Boolean

    suspend fun needMigrate(): Boolean
    suspend fun updateMinorDbVersion(minor: Int)
}
