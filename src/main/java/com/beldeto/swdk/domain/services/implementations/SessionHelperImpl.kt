/*
 * Sets up and maintains an SDK session. doInitialize switches the stored Setting to online mode
 * and can configure the server URL. trustedIssuerInitializeData verifies encrypted offline data
 * through CertificateHelper, imports the synced user and records an MD5 checksum so that unchanged
 * data is not processed again. Both methods first run checkApplicationUUID, which flags the
 * Setting and stores the UUID whenever it differs from the configured leashing UUID. The Setting
 * is read and written through a CacheEntity registered per class and backed by the database; other
 * methods migrate or delete the v1/v2 database files, their cipher key and images left under
 * safetrust_access.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.repository.contracts.local.ISettingsLocalRepo
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.Setting
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.ISessionHelper
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.domain.entities.event.reporting.enums.SdkMode
import com.beldeto.swdk.domain.services.helpers.utils.UtilsHelper
import com.beldeto.swdk.utils.file.system.FileSystem
import com.beldeto.swdk.utils.file.system.PathComponent
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.TrustedIssuerData
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.infrastructure.managers.CertificateHelper
import com.beldeto.swdk.utils.coroutine.custom
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.MD5
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.ASCII
import com.beldeto.swdk.domain.entities.configuration.Api
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.EditableItem
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.repository.remote.helper.UserRemoteRepoHelper
import com.beldeto.swdk.serverapi.extends_.infrastructure.AnySerializer
import com.beldeto.swdk.serverapi.models.SynchronizeResponse
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

// Handles session setup: the stored settings, the application UUID check and the
// server configuration, plus helpers for locating the database file and the cipher key.
@Suppress("FunctionName", "PrivatePropertyName")
open class SessionHelperImpl(
) : DomainBase(), ISessionHelper {
    companion object {
        private const val FLOW_SYNC_DATA = "=== SYNC DATA ==="
        private const val XAMARIN_DB1_NAME = "SafeAccess_v1_Production"
        private const val XAMARIN_DB2_NAME = "SafeAccess_v2_Production"

        /**
         * PublicFolder is the capitalised source folder that moveSelfEnrollResource reads inside
         * each domain folder. ImageFolder is the first segment of the destination, which ends in a
         * lower-case "public".
         */
        private val PublicFolder: String = "Public"
        private val ImageFolder: String = "images"
}

	/**
	 * Relative names, each passed on its own to fileAdapter.deleteFileOrDirectory by
	 * clearAllMedia.
	 */
	private val directoriesForCleanUp = listOf<String>(
		"images",
		"logs",
		"zips",
		"binaries"
	)

    /**
     * Check system for stored application UUID..
     * If applicationUUID changed, let's reset the leashing.
     */
    private suspend fun checkApplicationUUID(applicationUUID: String) {
        val configurationInfo = configurationSvc.getSWDKSetting()
        // Nothing happens when the UUIDs match, so repeated calls with the same UUID are cheap and
        // leave the Setting untouched.
        if (configurationInfo.leashingUUID != applicationUUID) {
            // Get setting info
            CacheHelper.instance
            val cacheName = Setting::class.qualifiedName ?: ""
            // The cache for a type is looked up in CacheEntity.maps by the type's qualified name.
            // It is created and registered when absent, so later lookups share the same instance.
            val settingCache = (CacheEntity.maps[cacheName] as? CacheEntity<Setting>)
                ?: CacheEntity<Setting>(cacheName)
            CacheEntity.maps[cacheName] = settingCache
            // Settings are kept as a single record under the key "ID". The cache is tried first,
            // and the database is read only on a miss.
            var settingValue: Setting? = settingCache.get("ID")
            if (settingValue == null) {
                val databaseHelper = DatabaseHelper.instance
                // With no database engine set, the read falls back to DbUtil's base query for
                // Setting. Either path may yield null, and then no Setting is loaded.
                val dbValue = if (databaseHelper.databaseEngine == null) {
                    DbUtil.getBaseQuery(Setting::class)?.get("ID")
                } else {
                    databaseHelper.databaseEngine!!.get(Setting::class, "ID")
                }
                settingValue = if (dbValue != null) {
                    MapperManager.getEntityToDbMapper<Setting>().fromDbToEntity(dbValue)
                } else {
                    null
                }
                // If data exist, let add to cache
                if (settingValue != null) {
                    // Let save to cache
                    CacheHelper.instance
                    val addCacheName = Setting::class.qualifiedName ?: ""
                    val addCache = (CacheEntity.maps[addCacheName] as? CacheEntity<Setting>)
                        ?: CacheEntity<Setting>(addCacheName)
                    CacheEntity.maps[addCacheName] = addCache
                    addCache.put(settingValue)
                }
            }

            val setting = doAfterGet(settingValue) as Setting?

            // update db and cache
            if (setting != null) {
                // The flag marks the Setting so that other code reading it can tell the
                // application UUID differed. It is written to both the cache and the database so
                // that the two stay consistent.
                setting.isLeashingUUIDChanged = true
                CacheHelper.instance
                val updateCacheName = Setting::class.qualifiedName ?: ""
                val updateCache = (CacheEntity.maps[updateCacheName] as? CacheEntity<Setting>)
                    ?: CacheEntity<Setting>(updateCacheName)
                CacheEntity.maps[updateCacheName] = updateCache
                updateCache.put(setting)

                val databaseHelper = DatabaseHelper.instance
                val dbValue = MapperManager.getEntityToDbMapper<Setting>().fromEntityToDb(setting)
                if (dbValue != null) {
                    // The same engine-or-DbUtil choice as the read above decides where the Setting
                    // is written.
                    if (databaseHelper.databaseEngine == null) {
                        DbUtil.getBaseQuery(Setting::class)?.set(dbValue)
                    } else {
                        databaseHelper.databaseEngine!!.set(Setting::class, dbValue)
                    }
                }
            }

            // The new UUID is stored even when no Setting record exists. The next call with the
            // same UUID then skips this whole block.
            configurationSvc.updateLeashingUUID(applicationUUID)
        }
    }

    /**
     * Wipes every database table and cache, but keeps the settings. They are backed up first and
     * restored only after both the database and the cache are cleared. Restoring earlier would let
     * the wipe remove them again.
     */
    override suspend fun clearAllDb() {
        val configSvc = configurationSvc

        // backup setting data.
        configSvc.backupSetting()

        DatabaseHelper.instance.clearAll()
        // finally delete cache
        LocalRepoBase.clearAllCache()

        // restore setting data.
        configurationSvc.restoreSetting()
    }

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
        val setting: Setting? = localRepo<ISettingsLocalRepo>().get()?.also { setting ->
            setting.sdkMode = SdkMode.Online.ordinal
            // If no Setting is stored, nothing is written and the mode is not changed, but the
            // UUID check still runs.
            localRepo<ISettingsLocalRepo>().set(setting)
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
        // Builds <contents>/SQLite/<dbName>. The result is null when the contents path or either
        // append yields null, or when building the path throws; the error is logged.
        return try {
            val dbFolder = FileSystem.contentsDirectory.absolutePath?.byAppending("SQLite")
            dbFolder?.byAppending(dbName)
        } catch (e: Exception) {
            Log.e(this, "getDbPath error: $e ====")
            null
        }
    }

    private fun isCipherKeyExisted(): Boolean {
        // True only when the stored cipher key is non-null and has at least one character. An
        // empty key counts as missing.
        val cipherKey = keyChainAdapter.getXamarinCipherKey()
        return cipherKey?.length?.let {
            it > 0
        } == true
    }

    /**
     * A null path counts as a missing file.
     */
    private fun isDbFileExisted(dbName: String) = getDbPath(dbName)?.let { FileSystem.exists(it) } ?: false

    /**
     * Moves card images from old path to new path
     * @param oldPath [PathComponent]
     * @param domain [String]
     */
    private suspend fun moveCreCardImages(oldPath: PathComponent, domain: String){
        // Destination is <contents>/images/credential/resource/card-images. The non-null assertion
        // throws if any segment is null, and tryMoveOldImageResources catches and logs that.
        val newPath =
            FileSystem.contentsDirectory.absolutePath?.byAppending("images")
                            ?.byAppending("credential")
                            ?.byAppending("resource")?.byAppending("card-images")
        if (!FileSystem.exists(newPath!!)) {
            FileSystem.mkdir(newPath, true)
        }
        val credentials = LocalRepoBase.getAll<Credential>()
        credentials?.forEach {
            // Credentials without a card URL are skipped. The value's form picks the source
            // layout: a path containing "/" or a bare file name.
            it.cardURLDisplay?.let { cardUrlDisplay ->
                if(cardUrlDisplay.contains("/")) {
                    // Example: domain "a.b" and cardURLDisplay "x/y/card.png" give fileName
                    // "card.png". The file moves from
                    // <old>/a_b/<userId>/resourcecard-imagescard.png to card-images/card.png.
                    val fileName = cardUrlDisplay.substringAfterLast("/")
                    val topLevelDom = domain.replace(".", "_")
                    val topLevel = oldPath.byAppending(topLevelDom)
                    if (topLevel != null) {
                        val secondLevel = topLevel.byAppending(it.userId!!)
                        if (secondLevel != null) {
                            val fileAbsPath = "resourcecard-images${fileName}"
                            val oldFilePath = secondLevel.byAppending(fileAbsPath)!!
                            val newFilePath = newPath.byAppending(fileAbsPath.removePrefix("resourcecard-images"))!!
                            FileSystem.moveFile(oldFilePath, newFilePath)
                        }
                    }
                }
                else{
                    // Example: domain "a.b" and cardURLDisplay "card.png" move
                    // <old>/a_b/<userId>/card.png to <contents>/images/credential/card.png.
                    val topLevelDom = domain.replace(".", "_")
                    val topLevel = oldPath.byAppending(topLevelDom)
                    if (topLevel != null) {
                        val secondLevel = topLevel.byAppending(it.userId!!)
                        if (secondLevel != null) {
                            val contentsPath = FileSystem.contentsDirectory.absolutePath?.byAppending("images")?.byAppending("credential")
                            val oldFilePath = secondLevel.byAppending(cardUrlDisplay)!!
                            val newFilePath = contentsPath!!.byAppending(cardUrlDisplay)!!
                            FileSystem.moveFile(oldFilePath, newFilePath)

                        }
                    }
                }
            }
        }
    }

    // Moves the downloaded self-enrollment images of a domain into the shared public images folder.
    private fun moveSelfEnrollResource(oldAddress: PathComponent, domain: String) {
        // All files land in <contents>/images/public, which is created with its parents when
        // missing.
        val newAddress = FileSystem
            .contentsDirectory.absolutePath
            ?.byAppending(ImageFolder)
            ?.byAppending("public")!!
        if (!FileSystem.exists(newAddress)) {
            FileSystem.mkdir(newAddress, true)
        }
        // Example: domain "a.b" gives prefix "httpsa.bapp_resource" and source folder
        // <old>/a_b/Public. Each source file is the prefix followed by the plain file name.
        val prefix = "https" + domain + "app_resource"
        val fixedSubDomain = domain.replace(".", "_")

        // Returns without moving anything when the source folder path can't be built.
        val oldPublicFolder = oldAddress
            .byAppending(fixedSubDomain)?.byAppending(PublicFolder) ?: return

        val oldName = oldPublicFolder.byAppending(prefix + "sefl-enroll-problem.jpg")!!
        val newName = newAddress.byAppending("sefl-enroll-problem.jpg")!!
        // The four files move one after another. An exception on one stops the rest and reaches
        // the caller's catch.
        FileSystem.moveFile(oldName, newName)

        val oldName2 = oldPublicFolder.byAppending(prefix + "shot1-phone.gif")!!
        val newName2 = newAddress.byAppending("shot1-phone.gif")!!
        FileSystem.moveFile(oldName2, newName2)

        val oldName3 = oldPublicFolder.byAppending(prefix + "shot2-card.gif")!!
        val newName3 = newAddress.byAppending("shot2-card.gif")!!
        FileSystem.moveFile(oldName3, newName3)

        val oldName4 = oldPublicFolder.byAppending(prefix + "shot3-cardtophone.gif")!!
        val newName4 = newAddress.byAppending("shot3-cardtophone.gif")!!
        FileSystem.moveFile(oldName4, newName4)
    }

    /**
     * Runs a chain of checks in a fixed order: decrypt the root data, verify the SWDK certificate,
     * verify the credential certificates, then verify the issuer data. The first failure returns
     * its own error code.
     */
    private suspend fun processData(encryptedData: String): ErrorCode {
        Log.d(this, "processData: ........." + encryptedData)
        val rootDataStr = CertificateHelper.getAndDecryptRootData(encryptedData)
        Log.d(this, "processData: .........decrypt data length: ${rootDataStr.length}")
        // Empty decrypted text skips every check and falls through to RootDataInvalid.
        if (rootDataStr.isNotEmpty()) {
            val rootData = TrustedIssuerData(rootDataStr)
            Log.d(this, "processData: .........verifyAndSaveSWDKCert: " + rootData.iSwdkCertificateBase64Str)
            if (CertificateHelper.verifyAndSaveSWDKCert(rootData.swdkCertificate)) {
                Log.d(this, "processData: .........verifyCredentialCerts")
                val credentials = CertificateHelper.verifyCredentialCerts(rootData.cerAndKeyList)
                Log.d(this, "processData: .........process credential cert: " + credentials.size)
                if (credentials.isNotEmpty()) {
                    // Credential key pairs are saved before the issuer data is checked. A later
                    // InvalidContentSignature or UserNotFound therefore leaves them stored.
                    credentialKeyPairLocalRepo.updateAll(credentials)
                    val jsonStr = CertificateHelper.getAndVerifyIssuerData(rootData.issuerDataBase64Str)
                    if (jsonStr.isNotEmpty()) {
                        // Success requires that the sync data yields an active user after saving.
                        // Otherwise the result is UserNotFound.
                        val user = userFromSyncAllData(jsonString = jsonStr)
                        return if (user != null) {
                            ErrorCode.Success
                        } else {
                            ErrorCode.UserNotFound
                        }
                    } else {
                        return ErrorCode.InvalidContentSignature
                    }
                } else {
                    return ErrorCode.CredentialCertificatesInvalid
                }
            } else {
                return ErrorCode.SwdkCertificateInvalid
            }
        }
        return ErrorCode.RootDataInvalid
    }

    override suspend fun startLeashing() {
        val sdkSetting = configurationSvc.getSWDKSetting()
        // The cast assumes getSWDKSetting returns a ConfigurationInfo and throws
        // ClassCastException otherwise.
        val leashing = (sdkSetting as ConfigurationInfo).leashing
        // Leashing starts only outside Testing mode and when enabled. It runs in a new coroutine
        // scope, so this method returns without waiting for bleAuthenticationSvc.
        if (Base.context.appMode != AppMode.Testing && leashing) startCoroutineNewScope(custom, this) {
            bleAuthenticationSvc.startLeashing()
        }
    }

    /*
     * Loads the stored setting, compares the MD5 checksum of the offline data with the
     * saved one, clears the session and reprocesses the data when needed, then saves
     * the new checksum and switches to offline mode.
     */
    override suspend fun trustedIssuerInitializeData(
        encryptedData: String,
        applicationUUID: String
    ): ErrorDetail {
        // Api.clear() and the UUID check run on every call, before the checksum decides whether
        // any work is needed.
        Api.clear()
        checkApplicationUUID(applicationUUID)
        val settings: Setting? = doAfterGet(LocalRepoBase.get<Setting>("ID"))
        val isPreviousModeWithOnline: Boolean = settings?.sdkMode == SdkMode.Online.ordinal
        val previousChecksum: String? = settings?.offlineDataCheckSum
        // The checksum is the MD5 hex of the encrypted text's ASCII bytes, so any change to the
        // input string forces processing again.
        val newChecksum = MD5.digest(ASCII(encryptedData)).hex
        val isDataChanged = previousChecksum.isNullOrEmpty() || newChecksum != previousChecksum
        Log.d(
            this,
            "trustedIssuerInitializeData: isDataChanged = $isDataChanged; isPreviousModeWithOnline = $isPreviousModeWithOnline"
        )
        // Processing is skipped only when the previous mode was not online and a stored checksum
        // equals the new one. Example: stored "abc", new "abc", previous mode Offline gives
        // Success with no work. The same checksum after an online session is still processed.
        val errorCode = if ((isPreviousModeWithOnline || isDataChanged).not()) {
            Log.d(this, "trustedIssuerInitializeData: already init")
            ErrorCode.Success
        } else {
            // The session is cleared only when an earlier checksum exists. On the first offline
            // load, with no checksum yet, any online session is kept.
            if (previousChecksum.isNullOrEmpty().not()) {
                Log.d(this, "trustedIssuerInitializeData: clear all data")
                sessionSvc.signOutAndClearSession()
            }
            processData(encryptedData = encryptedData)
        }
        // Checksum and offline mode are saved only on success and only when a Setting was loaded.
        // A failed run leaves the old checksum, so the next call processes again.
        if (settings != null && errorCode == ErrorCode.Success) {
            Log.d(this, "trustedIssuerInitializeData: save checksum: $newChecksum")
            settings.offlineDataCheckSum = newChecksum
            settings.sdkMode = SdkMode.Offline.ordinal
            LocalRepoBase.set(settings)
            return ErrorDetail(errorCode = errorCode)
        }
        return ErrorDetail(errorCode = errorCode)
    }


    override suspend fun tryCleanUpOldXamarinResource() {
        // Steps run in order and share one catch. An exception logs the stack trace and skips
        // every later step.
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

            // Without its key the old database files can no longer be read, so
            // tryMigrateDbFromXamarin will find nothing to migrate after this.
            if (isCipherKeyExisted()) {
                // Remove the Xamarin cipher key
                keyChainAdapter.removeXamarinCipher()
            }

            // Images are moved out before the old safetrust_access folder is unlinked. Moving them
            // afterwards would find nothing.
            tryMoveOldImageResources()

            // Remove the old Xamarin sub-folder
            val oldSessionRecoveryFolder =
                FileSystem.contentsDirectory.absolutePath?.byAppending("safetrust_access")!!
            FileSystem.unlink(oldSessionRecoveryFolder)
        } catch (e: Exception) {
            Log.d(this, "tryCleanUpOldXamarinResource exception: ${e.stackTraceToString()}")
        }
    }

    override suspend fun tryMigrateCredentialSetting(): Boolean {
        return false
    }

    override suspend fun tryMigrateDbFromXamarin(): Boolean {
        var migrated = false

        // No migration is tried without the cipher key and at least one of the v1/v2 files.
        if (!needMigrateFromXamarinDb()) {
            return migrated
        }

        try {
            val oldXamarinCipherKey = keyChainAdapter.getXamarinCipherKey() ?: return migrated
            val isDbV1Existed = isDbV1FileExisted()
            val isDbV2Existed = isDbV2FileExisted()
            Log.d(this, "Existed DbV1: $isDbV1Existed - existed DbV2: $isDbV2Existed")

            Log.v(this, "DB Cipher Key from Xamarin: [hidden]")

            // The image move is passed as a callback, so xamarinDbHelper decides when it runs
            // during the migration.
            val success = xamarinDbHelper.migrateXamarinToNewCore(
                oldXamarinCipherKey,
                isDbV1Existed,
                isDbV2Existed,
                { tryMoveOldImageResources() }
            )
            // The key is removed only on success, which makes needMigrateFromXamarinDb false
            // afterwards. On failure the key stays, so a later call can try again.
            if (success) {
                keyChainAdapter.removeXamarinCipher()
                migrated = true
            }
        } catch (e: Exception) {
            // Any exception is logged and the method reports false.
            Log.d(this, "Migrate from Xamarin DB exception: ${e.stackTraceToString()}")
        }

        return migrated
    }

    // Gives every stored user without a wallet setting a default one built from the SWDK configuration.
    override suspend fun tryMigrateWalletSetting(): Boolean {
        try {
            // Users that already have a WalletSetting are left unchanged. Only missing ones get
            // defaults, so running this again adds nothing new.
            val users = doAfterGet(LocalRepoBase.getAll<User>())
            val settingsDo = configurationSvc.getSWDKSetting()
            users?.forEach { user ->
                doAfterGet(LocalRepoBase.get<WalletSetting>(user.id)) ?: kotlin.run {
                    val defaultSetting = WalletSetting()
                    defaultSetting.id = user.id
                    // Each default copies the configured leashing power, auto-start and
                    // universal-credential values and marks them editable.
                    defaultSetting.leashingPower = EditableItem(
                        itemValue = LeashingPower.get(settingsDo.getLeashingPower()),
                        isEditable = true
                    )
                    defaultSetting.autoStartNearSensor = EditableItem(
                        itemValue = settingsDo.autoStartBaseOnLocation,
                        isEditable = true
                    )
                    defaultSetting.addUniversalCredential = EditableItem(
                        itemValue = settingsDo.enableUniversalCredential,
                        isEditable = true
                    )
                    LocalRepoBase.set(defaultSetting)
                }
            }
            // True also when no users are stored. False only when an exception occurs; defaults
            // saved before it stay stored.
            return true

        } catch (e: Exception) {
            Log.d(this, "tryMigrateWalletSetting exception: ${e.stackTraceToString()}")
            return false
        }
    }

	// region old resource migration
	private suspend fun tryMoveOldImageResources() {
		try {
			// Returns without error when the contents path is missing or when there is no
			// safetrust_access folder to move from.
			val contentUrl = FileSystem.contentsDirectory.absolutePath ?: return
			// Old resources were located in safetrust_access directory
			val oldResourceUrl = contentUrl.byAppending("safetrust_access") ?: return
			if (!FileSystem.exists(oldResourceUrl)) return
			// The credential manager service URL supplies the domain whose dots become underscores
			// in the old folder name.
			val creManagerUrl = sessionSvc.getCreManagerServiceUrl()
			// Card images move before the self-enroll images. A failure in the first skips the
			// second, and the error is logged here.
			moveCreCardImages(oldResourceUrl, creManagerUrl)
			moveSelfEnrollResource(oldResourceUrl, creManagerUrl)
		} catch (e: Exception) {
			Log.e(this, "tryMoveCredentialImages: $e")
		}
	}

	private suspend fun userFromSyncAllData(jsonString: String): User? {
		// Lenient parsing that ignores unknown keys lets extra or loosely formatted fields
		// through. Values typed as Any are decoded through AnySerializer.
		val jsonFormatter = Json { isLenient = true; ignoreUnknownKeys = true; serializersModule = SerializersModule { contextual(Any::class, AnySerializer) } }
		val allData = jsonFormatter.decodeFromString<SynchronizeResponse>(jsonString)
		// Sync data without a user yields null, which processData turns into UserNotFound. Nothing
		// is saved in that case.
		val userInfo = allData.user ?: return null
		val account = Account ()
		// Both id and accountKey are the text form of the user's accountKey. A missing token
		// becomes an empty string.
		account.id = userInfo.accountKey.toString()
		account.accountKey = account.id
		account.userName = userInfo.username
		account.token = userInfo.token ?: ""
		setAccount(account, "=== SYNC DATA ===")
		// The account is set before the sync data is saved. The result is whatever user the local
		// repo then reports as active.
		UserRemoteRepoHelper.saveData(allData, null)
		return userLocalRepo.getActiveUser()
	}
	// endregion

	override fun isDbV1FileExisted(): Boolean {
		return isDbFileExisted("SafeAccess_v1_Production")
	}

	override fun isDbV2FileExisted(): Boolean {
		return isDbFileExisted("SafeAccess_v2_Production")
	}

	/**
	 * The cipher key is checked first, so the file system is not touched when there is no key.
	 */
	override fun needMigrateFromXamarinDb(): Boolean {
		val cipherKeyExisted = isCipherKeyExisted()
		if (!cipherKeyExisted) return false

		return isDbV1FileExisted() || isDbV2FileExisted()
	}

	override fun clearAllMedia() {
		// Each name is deleted independently in list order.
		directoriesForCleanUp.forEach { tmp ->
			fileAdapter.deleteFileOrDirectory(tmp)
		}
	}
}
