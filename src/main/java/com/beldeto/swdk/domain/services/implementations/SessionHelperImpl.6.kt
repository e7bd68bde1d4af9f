package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.services.contracts.ISessionHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.utils.file.system.FileSystem
import com.beldeto.swdk.utils.logs.Log

open class SessionHelperImpl : DomainBase(),
    ISessionHelper {

    override suspend fun tryCleanUpOldXamarinResource() {
        // Any failing step, including a null path at a `!!`, throws into the catch below and skips
        // every later step, so this order decides what is left behind.
        try {
            // Remove old Xamarin database files
            if (isDbV1FileExisted()) {
                val dbV1Url = getDbPath("SafeAccess_v1_Production")
                FileSystem.unlink(dbV1Url!!)
            }
            if (isDbV2FileExisted()) {
                val dbV2Url = getDbPath("SafeAccess_v2_Production")
                FileSystem.unlink(dbV2Url!!)
            }

            // Release the temporary Xamarin database driver
            DatabaseHelper.instance.clearTemporaryXamarinDriver()

            if (isCipherKeyExisted()) {
                // Remove the Xamarin cipher key
                keyChainAdapter.removeXamarinCipher()
            }

            tryMoveOldImageResources()

            // Remove the old Xamarin sub-folder
            val oldSessionRecoveryFolder =
                FileSystem.contentsDirectory.absolutePath?.byAppending("safetrust_access")!!
            FileSystem.unlink(oldSessionRecoveryFolder)
        } catch (e: Exception) {
            // Errors are only logged, so callers cannot tell a partial cleanup from a full one.
            Log.d(this, "tryCleanUpOldXamarinResource exception: ${e.stackTraceToString()}")
        }
    }

    override suspend fun tryMigrateCredentialSetting(): Boolean {
        // Always reports that nothing was migrated.
        return false
    }

    override suspend fun tryMigrateDbFromXamarin(): Boolean {
        var migrated = false

        if (!needMigrateFromXamarinDb()) {
            return migrated
        }

        try {
            // Without the old cipher key no migration is attempted and false is returned.
            val oldXamarinCipherKey = keyChainAdapter.getXamarinCipherKey() ?: return migrated
            val isDbV1Existed = isDbV1FileExisted()
            val isDbV2Existed = isDbV2FileExisted()
            Log.d(this, "Existed DbV1: $isDbV1Existed - existed DbV2: $isDbV2Existed")

            Log.v(this, "DB Cipher Key from Xamarin: [hidden]")

            val success = xamarinDbHelper.migrateXamarinToNewCore(
                oldXamarinCipherKey,
                isDbV1Existed,
                isDbV2Existed,
                { tryMoveOldImageResources() }
            )
            if (success) {
                // The Xamarin key is removed only after a successful migration; on failure it
                // stays, so a later call can read it again.
                keyChainAdapter.removeXamarinCipher()
                migrated = true
            }
        } catch (e: Exception) {
            Log.d(this, "Migrate from Xamarin DB exception: ${e.stackTraceToString()}")
        }

        return migrated
    }

    companion object
}
