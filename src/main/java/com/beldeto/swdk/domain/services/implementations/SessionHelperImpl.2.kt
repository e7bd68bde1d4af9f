package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.Setting
import com.beldeto.swdk.domain.entities.event.reporting.enums.SdkMode
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.ISessionHelper
import com.beldeto.swdk.domain.services.helpers.utils.UtilsHelper
import com.beldeto.swdk.utils.file.system.FileSystem
import com.beldeto.swdk.utils.file.system.PathComponent
import com.beldeto.swdk.utils.logs.Log

// Handles session setup: the stored settings, the application UUID check and the
// server configuration, plus helpers for locating the database file and the cipher key.
open class SessionHelperImpl : DomainBase(), ISessionHelper {

    companion object

    /**
     * Switches the stored [Setting] to online mode, checks the application UUID and,
     * when [configure] is true, configures the server URL.
     *
     * @param serverUrl
     * @param applicationUUID
     * @param extra
     * @param configure When it is false, no server configuration is done and an empty string is returned.
     */
    override suspend fun doInitialize(serverUrl: String, applicationUUID: String, extra: String, configure: Boolean): String {
        // Stores the setting with the online SDK mode, in the cache and in the database.
        val setting: Setting? = LocalRepoBase.settingLocal.get()?.also { setting ->
            setting.sdkMode = SdkMode.Online.ordinal
            // Skipped entirely when no setting is stored. The mode is saved as the enum ordinal,
            // so reordering SdkMode changes what stored values mean.
            LocalRepoBase.settingLocal.setLocal(setting)
            LocalRepoBase.settingLocal.set(setting)
        }

        // Checks the application UUID; its result is not used.
        checkApplicationUUID(applicationUUID)

        val result = if (configure) {
            UtilsHelper.configServerUrl(serverUrl)
        } else {
            ""
        }

        return result
    }

    // Path of the database file in the SQLite folder of the contents directory.
    private fun getDbPath(dbName: String): PathComponent? {
        // Any exception while building the path is logged and turned into null, so callers treat
        // it like a missing path.
        return try {
            // With no absolute contents path, the chain yields null instead of a path.
            val dbFolder = FileSystem.contentsDirectory.absolutePath?.byAppending("SQLite")
            dbFolder?.byAppending(dbName)
        } catch (e: Exception) {
            Log.e(this, "getDbPath error: $e ====")
            null
        }
    }

    private fun isCipherKeyExisted(): Boolean {
        val cipherKey = keyChainAdapter.xamarinCipherKey
        // A null key and an empty key both count as missing; only a length above zero returns
        // true.
        return cipherKey?.length?.let {
            it > 0
        } == true
    }

    /**
     * A null path reports the file as absent rather than throwing.
     */
    private fun isDbFileExisted(dbName: String) = getDbPath(dbName)?.let { FileSystem.exists(it) } ?: false
}
