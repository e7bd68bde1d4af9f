package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.remote.helper.UserRemoteRepoHelper
import com.beldeto.swdk.domain.services.contracts.ISessionHelper
import com.beldeto.swdk.serverapi.extends_.infrastructure.AnySerializer
import com.beldeto.swdk.serverapi.models.SynchronizeResponse
import com.beldeto.swdk.utils.file.system.FileSystem
import com.beldeto.swdk.utils.logs.Log
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

open class SessionHelperImpl : DomainBase(), ISessionHelper {

	companion object

	private val directoriesForCleanUp = listOf<String>(
		"images",
		"logs",
		"zips",
		"binaries"
	)

	// region old resource migration
	private suspend fun tryMoveOldImageResources() {
		try {
			val contentUrl = FileSystem.contentsDirectory.absolutePath ?: return
			// Old resources were located in safetrust_access directory
			val oldResourceUrl = contentUrl.byAppending("safetrust_access") ?: return
			if (!FileSystem.exists(oldResourceUrl)) return
			val creManagerUrl = sessionSvc.getCreManagerServiceUrl()
			// If moving card images throws, the self-enroll move is skipped and the error is only
			// logged.
			moveCreCardImages(oldResourceUrl, creManagerUrl)
			moveSelfEnrollResource(oldResourceUrl, creManagerUrl)
		} catch (e: Exception) {
			Log.e(this, "tryMoveCredentialImages: $e")
		}
	}

	private suspend fun userFromSyncAllData(jsonString: String): User? {
		// Lenient parsing that ignores unknown keys lets extra server fields through without
		// failing; Any-typed fields decode through AnySerializer. Malformed JSON still throws to
		// the caller.
		val jsonFormatter = Json { isLenient = true; ignoreUnknownKeys = true; serializersModule = SerializersModule { contextual(Any::class, AnySerializer) } }
		val allData = jsonFormatter.decodeFromString<SynchronizeResponse>(jsonString)
		// With no user in the response, nothing is stored and no account is set.
		val userInfo = allData.user ?: return null
		val account = Account ()
		account.id = userInfo.accountKey.toString()
		account.accountKey = account.id
		account.userName = userInfo.username
		// A null token is stored as an empty string, so the account token is never null.
		account.token = userInfo.token ?: ""
		setAccount(account, "=== SYNC DATA ===")
		UserRemoteRepoHelper.saveData(allData)
		// The result is read back from the local repository after saving, not built from userInfo,
		// so it can still be null.
		return userLocalRepo.getActiveUser()
	}
	// endregion

	override fun isDbV1FileExisted(): Boolean {
		return isDbFileExisted("SafeAccess_v1_Production")
	}

	override fun isDbV2FileExisted(): Boolean {
		return isDbFileExisted("SafeAccess_v2_Production")
	}

	override fun needMigrateFromXamarinDb(): Boolean {
		val cipherKeyExisted = isCipherKeyExisted()
		// Without the cipher key, existing database files do not trigger migration.
		if (!cipherKeyExisted) return false

		return isDbV1FileExisted() || isDbV2FileExisted()
	}

	override suspend fun tryCleanUpOldXamarinResource() {
		tryCleanUpOldXamarinResourceImpl()
	}

	override suspend fun tryMigrateDbFromXamarin(): Boolean {
		return tryMigrateDbFromXamarinImpl()
	}

	override suspend fun tryMigrateCredentialSetting(): Boolean {
		return tryMigrateCredentialSettingImpl()
	}

	override suspend fun tryMigrateWalletSetting(): Boolean {
		return tryMigrateWalletSettingImpl()
	}

	// region app cleanup
	override suspend fun clearAllDb() {
		clearAllDbImpl()
	}

	override fun clearAllMedia() {
		// Each name is a directory deleted whole, with its contents.
		directoriesForCleanUp.forEach { tmp ->
			fileAdapter.deleteFileOrDirectory(tmp)
		}
	}
	// endregion

	// region initialize
	override suspend fun startLeashing() {
		startLeashingImpl()
	}

	override suspend fun trustedIssuerInitializeData(trustedIssuerData: String, applicationUUID: String): ErrorDetail {
		return trustedIssuerInitializeDataImpl(trustedIssuerData, applicationUUID)
	}

	override suspend fun doInitialize (serverUrl: String, applicationUUID: String, sdkUUID: String, forceValidateServer: Boolean): String {
		return doInitializeImpl(serverUrl, applicationUUID, sdkUUID, forceValidateServer)
	}
	// endregion
}
