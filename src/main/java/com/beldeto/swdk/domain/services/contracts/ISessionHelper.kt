/*
 * Declares session setup and teardown: server and trusted-issuer initialization, database and
 * media clearing, leashing, and migration from Xamarin databases and settings. The file-existence
 * checks, needMigrateFromXamarinDb and clearAllMedia are synchronous. The other members suspend,
 * and the tryMigrate steps report a Boolean.
 */
package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.exception.ErrorDetail

interface ISessionHelper : IBase {
    fun isDbV1FileExisted(): Boolean
    fun isDbV2FileExisted(): Boolean
    fun needMigrateFromXamarinDb(): Boolean
    suspend fun trustedIssuerInitializeData(trustedIssuerData: String, applicationUUID: String): ErrorDetail
    suspend fun doInitialize(
        serverUrl: String,
        applicationUUID: String,
        sdkUUID: String,
        forceValidateServer: Boolean = false
    ): String

    suspend fun startLeashing()
    suspend fun clearAllDb()
    fun clearAllMedia()
    suspend fun tryMigrateDbFromXamarin(): Boolean
    suspend fun tryMigrateCredentialSetting(): Boolean
    suspend fun tryMigrateWalletSetting(): Boolean
    suspend fun tryCleanUpOldXamarinResource()
}
