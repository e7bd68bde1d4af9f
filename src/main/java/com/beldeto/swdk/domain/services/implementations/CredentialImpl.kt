/*
 * Manages the signed-in users' credentials on top of LocalRepoBase, the remote credential
 * repository and the user service. Most reads start from getCachedCredentials, which loads every
 * stored credential through doAfterGet; online, imported, per-user and per-identity-system views
 * are filters over that list. Callers register callbacks with setCredentialSynced, and sync, image
 * download and user deletion fire them. Writes change the credential objects in memory and then
 * store them back with LocalRepoBase.set.
 */
package com.beldeto.swdk.domain.services.implementations

import android.app.Application
import com.beldeto.swdk.auth.v2.internal.hardware.nfc.NfcManager
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.authentication.enums.LicenseStatus
import com.beldeto.swdk.domain.entities.common.LicenseAgreement
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.CredentialCustom
import com.beldeto.swdk.domain.entities.credential.EcoBadgeCredential
import com.beldeto.swdk.domain.entities.credential.enums.AccessRuleAction
import com.beldeto.swdk.domain.entities.building.AutoAuthenticateStatus
import com.beldeto.swdk.domain.entities.credential.enums.CredentialResult
import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.ICredential
import com.beldeto.swdk.domain.services.contracts.apple.IAppleWallet
import com.beldeto.swdk.domain.services.helpers.app.UIEventsManager
import com.beldeto.swdk.domain.services.implementations.applewallet.AppleWalletImpl
import com.beldeto.swdk.utils.logs.Log

/**
 * The credentials of the signed-in users: kept locally by the user sync, fetched from the server on
 * demand, with their settings, licence agreements and the HCE service. The wallet export calls are
 * AppleWalletImpl's.
 */
class CredentialImpl private constructor() : DomainBase(), ICredential, IAppleWallet by AppleWalletImpl() {
    /**
     * The constructor is private, so this lazily created object is the only instance, and the
     * callbacks below are shared by all its callers.
     */
    companion object {
        val instance: CredentialImpl by lazy { CredentialImpl() }
    }

    /**
     * A null callback means that event is not reported; setCredentialSynced sets these four and
     * removeCredentialSyncedEvent clears them.
     */
    private var onSyncing: ((Boolean) -> Unit)? = null
    private var onCredentialSynced: ((List<Credential>) -> Unit)? = null
    private var onImageDownloaded: ((Credential) -> Unit)? = null
    private var onCredentialDeleted: ((String) -> Unit)? = null
    /**
     * Set only by setHceDelegate, and removeCredentialSyncedEvent leaves them in place.
     */
    private var onHceSuccess: ((String, String) -> Unit)? = null
    private var onHceFailed: ((String, String, ErrorCode) -> Unit)? = null

    /**
     * Turns a missing local credential into CredentialNoExist for callers that cannot go on
     * without it.
     */
    private suspend fun requireCredential(credentialId: String): Credential =
        getCredential(credentialId) ?: throw ErrorDetail(errorCode = ErrorCode.CredentialNoExist)

    /**
     * Prefers a default credential among the candidates, else the first one. For example, [A,
     * B(default)] gives B and [A, C] gives A; an empty or null candidate list gives null.
     */
    override suspend fun getCredentialToOpenDoor(sensor: Sensor, type: OpenDoorType, leashingMode: Boolean): Credential? {
        val candidates = credentialHelper.getCandidateCredentials(getOnlineCredentials(), sensor, type, leashingMode)
        return candidates?.firstOrNull { it.isDefault } ?: candidates?.firstOrNull()
    }

    /**
     * The locally stored licence agreement wins; only when it is missing or has no text does the
     * credential's own agreement apply, as an empty string if that is null. A missing credential
     * then throws.
     */
    override suspend fun getLicenseAgreement(credentialId: String, licenseId: String): String =
        doAfterGet(LocalRepoBase.get<LicenseAgreement>(licenseId))?.agreement
            ?: requireCredential(credentialId).agreement.orEmpty()

    override suspend fun approveLicenseAgreement(keyAgreement: Long, isApproveAgreement: Boolean): Boolean {
        // The first cached credential carrying this agreement key is used; if none matches,
        // CredentialNoExist is thrown.
        val credential = getCachedCredentials().firstOrNull { it.licenseAgreementKey == keyAgreement }
            ?: throw ErrorDetail(errorCode = ErrorCode.CredentialNoExist)
        return approve(credential, isApproveAgreement)
    }

    override suspend fun approveLicenseAgreement(credentialId: String, agree: Boolean): Boolean =
        approve(requireCredential(credentialId), agree)

    /**
     * Throws LicenseNotFound when the credential has no agreement key. The local status changes
     * and is stored only when the server reports success, so a false result leaves the stored
     * status as it was.
     */
    private suspend fun approve(credential: Credential, agree: Boolean): Boolean {
        val key = credential.licenseAgreementKey ?: throw ErrorDetail(errorCode = ErrorCode.LicenseNotFound)
        val approved = credentialRemoteRepo.approveLicenseAgreement(credential.userId.orEmpty(), key, agree)
        if (approved) {
            credential.licenseAgreementStatus = if (agree) LicenseStatus.Approve else LicenseStatus.Decline
            LocalRepoBase.set(credential)
        }
        return approved
    }

    /**
     * Credentials with a null or empty user id count as imported.
     */
    override suspend fun listImportedCredentials(): List<Credential> =
        getCachedCredentials().filter { it.userId.isNullOrEmpty() }

    /**
     * Each downloaded image goes to the caller's callback first, then to the registered listener
     * if any.
     */
    override suspend fun downloadCredentialImage(credentials: List<Credential>, callback: (Credential) -> Unit) =
        credentialRemoteRepo.downloadAllImages(credentials) {
            callback(it)
            onImageDownloaded?.invoke(it)
        }

    /**
     * The local path only filters the cache. The remote path needs a user the user service can
     * fetch and a numeric userId, or toLong throws. A missing or non-numeric organization id is
     * sent as -1, and the fetched list is returned without being stored.
     */
    override suspend fun getCredentials(userId: String, remote: Boolean): List<Credential> {
        if (!remote) return getCachedCredentials().filter { it.userId == userId }
        val user = userSvc.fetch(userId) ?: throw ErrorDetail(errorCode = ErrorCode.UserNotFound)
        val credentials = credentialRemoteRepo.fetchAllByUser(userId.toLong(), user.organizationId?.toLongOrNull() ?: -1)
        return credentials.dataList
    }

    override suspend fun getCredentialSetting(credentialId: String): CredentialSetting =
        credentialSettingSvs.getCredentialSetting(credentialId)
            ?: throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotFound)

    override suspend fun getAllCredentialSettings(): List<CredentialSetting> = credentialSettingSvs.getAllCredentialSetting()

    override suspend fun syncCredentialSetting(userId: String?, credentialId: Long): CredentialSetting {
        // A null userId falls back to the active user, and the fetched setting is stored locally
        // before it is returned.
        val setting = credentialRemoteRepo.syncCredentialSetting(userId ?: getActiveUserId(), credentialId)
            ?: throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotFound)
        LocalRepoBase.set(setting)
        return setting
    }

    override suspend fun applyCredentialSettings(credentialSetting: CredentialSetting): CredentialSetting =
        credentialSettingSvs.applyCredentialSettings(credentialSetting)

    override suspend fun applyCredentialSettings(
        credentialId: String, autoAuthMode: AuthModeEnum?, accessFeedBack: AccessFeedbackEnum?, antiPassBack: Double?,
        shakeToOpen: Boolean?
    ): CredentialSetting {
        val setting = getCredentialSetting(credentialId)
        // The || chain stops at the first refused field, so later fields are not tried. For
        // example, if authMode is accepted and accessFeedback refused, the permission error is
        // thrown before anything is applied. With all arguments null, the setting is applied
        // unchanged.
        val refused = (autoAuthMode != null && !setting.authMode.setValue(autoAuthMode)) ||
            (accessFeedBack != null && !setting.accessFeedback.setValue(accessFeedBack)) ||
            (antiPassBack != null && !setting.antiPassback.setValue(antiPassBack)) ||
            (shakeToOpen != null && !setting.shakeToOpen.setValue(shakeToOpen))
        if (refused) throw ErrorDetail(errorCode = ErrorCode.ErrorNoPermissionToChangeCredentialSetting)
        return applyCredentialSettings(setting)
    }

    /**
     * Null when the credential is not stored locally.
     */
    override suspend fun getCredential(credentialId: String): Credential? = doAfterGet(LocalRepoBase.get<Credential>(credentialId))

    /**
     * Replaces any callbacks registered earlier, including one set by
     * registerCredentialImageDownloadedEvent.
     */
    override fun setCredentialSynced(
        onSyncing: (isSyncing: Boolean) -> Unit, onCredentialSynced: (credentials: List<Credential>) -> Unit,
        onImageDownloaded: (credential: Credential) -> Unit, onCredentialDeleted: (credentialId: String) -> Unit
    ) {
        this.onSyncing = onSyncing
        this.onCredentialSynced = onCredentialSynced
        this.onImageDownloaded = onImageDownloaded
        this.onCredentialDeleted = onCredentialDeleted
    }

    override fun removeCredentialSyncedEvent() {
        onSyncing = null
        onCredentialSynced = null
        onImageDownloaded = null
        onCredentialDeleted = null
    }

    override fun notifySyncedCredentials() {
        // The cache read suspends, so it runs in a coroutine and this call returns before the
        // callback fires.
        startCoroutine { onCredentialSynced?.invoke(getCachedCredentials()) }
    }

    override fun notifyDeleteCredential(credentialId: String) {
        onCredentialDeleted?.invoke(credentialId)
    }

    override fun setHceDelegate(onSuccess: (String, String) -> Unit, onFailed: (String, String, ErrorCode) -> Unit) {
        onHceSuccess = onSuccess
        onHceFailed = onFailed
    }

    /**
     * The finally block reports the end of syncing even when syncAllData throws. The exception
     * then propagates and onCredentialSynced is not called. On success, the list is read back from
     * the local store, so it reflects what the sync stored.
     */
    override suspend fun syncCredentials(): List<Credential> {
        onSyncing?.invoke(true)
        try {
            userSvc.syncAllData(true)
        } finally {
            onSyncing?.invoke(false)
        }
        val credentials = getCachedCredentials()
        onCredentialSynced?.invoke(credentials)
        return credentials
    }

    override fun initializeHceService(context: Application) = NfcManager.initialize(context)

    override suspend fun clearCachedCredential() {
        // Removes every stored credential without firing onCredentialDeleted.
        LocalRepoBase.deleteAll<Credential>()
    }

    override suspend fun getCachedCredentials(): List<Credential> = doAfterGet(LocalRepoBase.getAll<Credential>())

    override suspend fun enableAutoAuthentication(credentialId: String, enabled: Boolean): CredentialResult {
        val credential = requireCredential(credentialId)
        // Only an explicit false blocks the change; a null or true lets it through.
        if (credential.getAutoAuthenticateChangeable() == false) return CredentialResult.Failed
        // A credential without custom data gets a new CredentialCustom attached, so the status has
        // somewhere to live.
        val custom = credential.custom ?: CredentialCustom(serverStatus = null).also { credential.custom = it }
        custom.autoStatus = if (enabled) AutoAuthenticateStatus.On else AutoAuthenticateStatus.Off
        // The force-insert flag is set before storing, and the result follows whether the store
        // succeeded.
        credential.isForceInsert = true
        return if (LocalRepoBase.set(credential)) CredentialResult.Success else CredentialResult.Failed
    }

    override fun registerHceAidForSwdk(swdkUuid: String) {
        // The AID is the UUID with hyphens removed and upper-cased, e.g. "ab-12" becomes "AB12";
        // the registration result is only logged.
        val registered = NfcManager.get.registerAids(listOf(swdkUuid.replace("-", "").uppercase()))
        Log.d(this, "register HCE AID: $registered")
    }

    /**
     * Uses the active user, or an empty id when there is none, and passes a null result through as
     * null.
     */
    override suspend fun getEcoBadgeCredential(ecoBadgeSerial: String): MutableList<EcoBadgeCredential>? =
        credentialRemoteRepo.fetchEcoBadgeCredential(userLocalRepo.getActiveUserId().orEmpty(), ecoBadgeSerial)?.toMutableList()

    /**
     * Only credentials of the same identity system change: exactly the chosen one gets isDefault
     * true and the rest false. For example, A and B in system X with setDefault(X, B) gives A
     * false and B true. An id not in that group returns false without storing anything.
     */
    override suspend fun setDefault(identitySystemId: String, credentialId: String): Boolean {
        val credentials = getCachedCredentials().filter { it.identitySystemId == identitySystemId }
        if (credentials.none { it.id == credentialId }) return false
        credentials.forEach { it.isDefault = it.id == credentialId }
        return LocalRepoBase.set(credentials)
    }

    /**
     * Online means not expired and with a licence agreement that has not been declined.
     */
    override suspend fun getOnlineCredentials(): List<Credential> =
        getCachedCredentials().filter { !it.isExpired && !it.isLicenseAgreementDecline }

    override fun registerAccessRuleEvent(event: (Credential, Sensor, AccessRuleAction) -> Unit) =
        UIEventsManager.AccessRule.setAccessRuleListener(event)

    override suspend fun updateDefaultIfNotSet(): Boolean {
        var changed = false
        // Groups with a null identity system are skipped. setDefault is written before the || so
        // it runs for every group without a default, even after an earlier one changed. The result
        // is true if any group was stored.
        getCachedCredentials().groupBy { it.identitySystemId }.forEach { (identitySystemId, credentials) ->
            if (identitySystemId != null && credentials.none { it.isDefault }) {
                changed = setDefault(identitySystemId, credentials.first().id) || changed
            }
        }
        return changed
    }

    override suspend fun validateAndImportCredential(credentialData: String): Credential? {
        // Unparsable data throws CredentialRequestDataInvalid, and an id already stored throws
        // CredentialAlreadyExists before anything is written.
        val issued = credentialHelper.parseCredential(credentialData)
            ?: throw ErrorDetail(errorCode = ErrorCode.CredentialRequestDataInvalid)
        val credential = issued as Credential
        if (getCredential(credential.id) != null) throw ErrorDetail(errorCode = ErrorCode.CredentialAlreadyExists)
        LocalRepoBase.set(credential)
        return credential
    }

    override suspend fun deleteCredentialBelongUser(userId: String) {
        // Each credential is deleted and then reported by its id, one at a time.
        getCachedCredentials().filter { it.userId == userId }.forEach {
            LocalRepoBase.delete<Credential>(it.id)
            notifyDeleteCredential(it.id)
        }
    }

    override suspend fun registerCredentialImageDownloadedEvent(callback: (Credential) -> Unit) {
        // Replaces only the image callback, the same field that setCredentialSynced sets.
        onImageDownloaded = callback
    }

    override suspend fun updatePin(credentialId: String, pin: String): String {
        val credential = requireCredential(credentialId)
        val updated = credentialRemoteRepo.updatePin(credential.userId.orEmpty(), credentialId, pin)
        // Keeps the PIN the server returns, or the one sent when the server returns none, and
        // returns that stored value.
        credential.userPin = updated?.userPin ?: pin
        LocalRepoBase.set(credential)
        return credential.userPin.orEmpty()
    }

    override suspend fun getUniversalCredentialToOpenDoor(sensor: Sensor, type: OpenDoorType, leashingMode: Boolean): Credential? {
        // Restricted to online credentials owned by users flagged universal. Unlike
        // getCredentialToOpenDoor, it takes the first candidate without preferring a default.
        val universalUserIds = userSvc.getAllUsers().filter { it.isUniversalUser == true }.map { it.id }
        val candidates = credentialHelper.getCandidateCredentials(
            getOnlineCredentials().filter { it.userId in universalUserIds }, sensor, type, leashingMode
        )
        return candidates?.firstOrNull()
    }

    override suspend fun getVirtualWalletData(userId: Long, firmwareVersion: String, macAddress: String): String? =
        credentialRemoteRepo.getVirtualWalletData(userLocalRepo.getActiveUserId().orEmpty(), userId, firmwareVersion, macAddress)
}
