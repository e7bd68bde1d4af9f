/*
 * Picks which credentials may open a given door, keeps the stored credentials in step with a
 * freshly received list, checks card numbers against a card system's range, and drives the
 * re-authentication sync. getCandidateCredentials filters in two passes: first on license, expiry
 * and BLE support, then on the sensor's card systems and the open-door mode.
 * checkAndSyncCredential merges each incoming credential with its stored match before saving it
 * and its credential system through LocalRepoBase. A companion Mutex, shared by every instance,
 * lets only one reAuthenticationAndSyncData run at a time, and isSyncingData reports whether that
 * lock is held.
 */
package com.beldeto.swdk.domain.services.helpers.credential

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.sharing.utils.FilterBuilder
import kotlinx.coroutines.sync.Mutex
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.credential.CredentialTrustIssuer
import com.beldeto.swdk.domain.services.helpers.user.UserDomainHelper
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt
import kotlinx.serialization.json.Json

// Holds the checks that decide whether a credential may open a door, whether it belongs to the
// sensor's card system, and how a new credential takes over the stored local settings.
class CredentialHelper : DomainBase() {
    companion object {
        /**
         * Shared by all instances; the code only calls tryLock on it, so a caller never waits for
         * the lock.
         */
        private val concurrentMutex: Mutex = Mutex()
}

    //region Private methods
    private fun getValidBleCredentialsForOpenDoor(credentials: List<Credential>): List<Credential> {
        // A credential is kept only if every accept predicate holds: the license is not declined,
        // it is not expired, and it supports BLE.
        return FilterBuilder(credentials)
                .accept("is valid license") { !it.isLicenseAgreementDecline }
                .accept("is not expire") { !it.isExpired }
            .accept("is support ble") { it.isSupportBle }
            .build()
    }

    private fun isInCredentialSystem(sensor: Sensor, credential: Credential): Boolean {
        return sensor.accessibleCardSystemIDs.contains(credential.credentialSystemId?.toLong())
    }

    private fun isValidAuthenticateMode(credential: Credential, type: OpenDoorType, sensor: Sensor, leashingMode: Boolean) =
            when (type) {
                // Auto mode needs three things: the setting's auth mode must match leashing, the
                // credential must support auto authentication, and outside leashing the sensor
                // must also be in range.
                OpenDoorType.Auto -> isValidAutoAuthenticate(credential, leashingMode) && credential.isSupportAutoAuthen() && (leashingMode || isValidDistance(sensor, credential))
                OpenDoorType.Shake -> credential.credentialSetting.shakeToOpen.value
                // Manual depends only on the sensor's push-to-open flag, whatever the credential
                // is.
                OpenDoorType.Manual -> sensor.pushToOpen
            }

    private fun isValidAutoAuthenticate(credential: Credential, isLeashingMode: Boolean): Boolean {
        val settingAuthModeEnum = credential.credentialSetting.authMode.value
        // Leashing plus Leashing, or no leashing plus Scanning, passes; LeashingAndScanning passes
        // in both cases; every other combination fails.
        return when {
            isLeashingMode && settingAuthModeEnum == AuthModeEnum.Leashing -> true
            !isLeashingMode && settingAuthModeEnum == AuthModeEnum.Scanning -> true
            settingAuthModeEnum == AuthModeEnum.LeashingAndScanning -> true
            else -> false
        }
    }

    private fun isValidDistance(sensor: Sensor, credential: Credential): Boolean {
        return when {
            // The credential's distance is used only when the sensor's own distance is 0. With
            // sensor 0, credential 5 and current 3 this is true; with sensor 2, credential 5 and
            // current 3 it is false.
            sensor.activationDistance > sensor.currentDistance -> true
            sensor.activationDistance == 0L && credential.validActivationDistance > sensor.currentDistance -> true
            else -> false
        }
    }

    /**
     * Changes newCredential in place and returns it. isForceInsert is set even when there is no
     * stored match, while custom and isDefault are merged only when a match exists.
     */
    private fun newCredentialFrom(newCredential: Credential, localCredential: Credential?): Credential {
        localCredential?.let {
            val localCustom = localCredential.custom
            // Keep the new custom info if present, carrying over the local auto status on server updates
            newCredential.custom = newCredential.custom?.also { customInfoResponse ->
                if (customInfoResponse.serverStatus == "U" && localCustom != null) {
                    customInfoResponse.autoStatus = localCustom.autoStatus
                }
            } ?: localCustom
            newCredential.isDefault = localCredential.isDefault
        }
        newCredential.isForceInsert = true
        return newCredential
    }

    /**
     * Removes stored credentials whose user is not in the given user list.
     */
    private suspend fun removeBuildingAccessHasNoParent(userList: List<User>) {
        // An empty user list returns early, so this call never deletes every stored credential.
        if (userList.isEmpty()) return
        val credentials: List<Credential>? = doAfterGet(LocalRepoBase.getAll<Credential>())
        if (credentials.isNullOrEmpty()) return
        val ids = mutableListOf<String>()
        userList.map {
            ids.add(it.id)
        }
        for (credential in credentials) {
            // Every stored credential whose userId is missing from the collected user ids is
            // deleted.
            if (ids.contains(credential.userId).not()) {
                LocalRepoBase.delete<Credential>(credential.id)
            }
        }
    }

    suspend fun checkAndSyncCredential(newCredentialList: List<Credential>?, userId: String?) {
        val oldCredentials: List<Credential> = doAfterGet(LocalRepoBase.getAll<Credential>())
                ?.filter { it.userId.equals(userId) } ?: emptyList()
        // Stored credentials missing from the new list are deleted; the new ones come back to be saved.
        val syncStatus = modelsComparisonAndSync(
            current = oldCredentials,
            models = newCredentialList,
            condition = { true },
            allowSetNewModels = false
        )
        // Nothing is saved unless the comparison reports a change and returns a non-null list.
        syncStatus.models?.takeIf { syncStatus.modelChanged }?.let { models ->
            models.forEach { toSave ->
                val credential = newCredentialFrom(
                    newCredential = toSave,
                    localCredential = oldCredentials.firstOrNull { it.id == toSave.id })

                Log.d(this, "SAVE: Credential -> ${credential.id}")
                LocalRepoBase.set(credential)
                // The credential's system is saved as its own record, right after the credential.
                credential.credentialSystem?.run {
                    LocalRepoBase.set(this)
                    Log.d(this@CredentialHelper, "SAVE: CredentialSystem -> ${this.id}")
                }
            }
        }
    }

    // cardNumberRange has the form "min-max"; the id is compared as an Int
    fun checkCredentialSystem( cardSystem: CredentialSystem? , credentialId: Long?) : Boolean {
        if (cardSystem != null && credentialId != null) {
            val ranges = cardSystem.cardNumberRange?.split('-')
            // The range needs exactly two parts. For "100-200" the bounds are 100 and 200, while
            // "100" or "-5-10" (three parts) returns false. A part that is not a number makes
            // toInt throw NumberFormatException.
            if (ranges == null || ranges.isEmpty() || ranges.size != 2) return false
            val min = ranges[0].toInt()
            val max = ranges[1].toInt()
            // Both bounds are inclusive, so with "100-200" the ids 100 and 200 pass and 201 fails.
            return (min <= credentialId.toInt() && credentialId.toInt() <= max)
        }
        return false
    }

    /**
     * Loads the credential settings, applies the shake-to-open flag to the configuration,
     * stores the configuration and starts or stops motion detection accordingly.
     */
    suspend fun doSetMotionSetting() {
        Log.d(this, "Start set motion setting...")
        val credentialSettings =
            doAfterGet(LocalRepoBase.getAll<CredentialSetting>())

        // Shake stays enabled if any one setting has it on. A null settings list leaves it false.
        var isEnableShakeToOpen = false
        credentialSettings?.forEach { item ->
            if (item.shakeToOpen.value) {
                isEnableShakeToOpen = true
            }
        }

        // The flag is saved to the stored configuration before motion detection is started or
        // stopped.
        configurationSvc.getSWDKSetting().apply {
            shake = isEnableShakeToOpen
            LocalRepoBase.set(this)
        }

        if (isEnableShakeToOpen) {
            motionAdapter.startMotion()
        } else {
            motionAdapter.stopMotion()
        }
        Log.d(this, "End set motion setting... with isEnableShakeToOpen = $isEnableShakeToOpen")
    }


    fun getCandidateCredentials(
        onlineCredential: List<Credential>?,
        sensor: Sensor,
        type: OpenDoorType,
        leashingMode: Boolean = true
    ): List<Credential>? {
        // Returns null, not an empty list, when there are no credentials or the sensor has no card
        // systems. An empty list means the filters rejected every credential.
        if (onlineCredential == null || onlineCredential.isEmpty()) return null
        if (sensor.accessibleCardSystemIDs.isEmpty()) return null

        return getValidBleCredentialsForOpenDoor(onlineCredential)
            .let { FilterBuilder(it)
                .accept("is in credential system") { cre -> isInCredentialSystem(sensor, cre) }
                .accept("is valid authenticate mode") { cre -> isValidAuthenticateMode(cre, type, sensor, leashingMode) }
                .build()
            }
    }

    /**
     * Returns the highest numeric id plus one. For ids "3", "9" and "5" it returns 10, and for an
     * empty list it returns 1. An id that is not a number makes toLong throw.
     */
    fun getMaxCredentialIdFromDb(credentialsDb: List<Credential>): Long {
        var maxIdCredential: Credential? = null
        if (credentialsDb.isNotEmpty()) {
            maxIdCredential = credentialsDb.first()
            if (credentialsDb.size > 1) {

                var max = maxIdCredential.id.toLong()
                credentialsDb.drop(1).forEach { cre: Credential ->
                    cre.id.toLong().apply {
                        if(max < this) {
                            max = this
                            maxIdCredential = cre
                        }
                    }
                }
            }
        }
        return (maxIdCredential?.id?.toLong() ?: 0) + 1
    }

    fun isSyncingData() : Boolean {
        // True while any instance is running reAuthenticationAndSyncData.
        return concurrentMutex.isLocked
    }

    fun parseCredential(data: String): CredentialTrustIssuer? {
        // With ignoreUnknownKeys, extra fields in the payload do not fail decoding. If toObj
        // yields null for the parsed element, the method returns null.
        val json = Json { ignoreUnknownKeys = true }
        val obj = with(JsonObjectExt) { json.parseToJsonElement(data).toObj() } ?: return null
        return json.decodeFromJsonElement(CredentialTrustIssuer.serializer(), obj)
    }

    suspend fun reAuthenticationAndSyncData(users: List<User>) {
        // Only one sync may run at a time; a second call returns right away
        if (!concurrentMutex.tryLock()) {
            Log.i("WARNING - TaskInProcessing", "Please wait for the other syncing credentials task to finish before proceeding with the next execution...")
            return
        }

        // The finally block releases the lock even when removal, re-authentication or sync throws.
        try {
            // Credentials of users missing from the list are removed before any re-authentication
            // starts.
            removeBuildingAccessHasNoParent(users)

            val activeUserId = userLocalRepo.getActiveUserId()
            for (user in users) {
                // The active user is skipped. Every other user is re-authenticated one by one
                // before the full data sync.
                if (user.id == activeUserId) continue

                Log.i(this, "ReAuthenticate for Account=${user.accountId}, User=${user.id}")

                UserDomainHelper().reAuthenticate(user, false)
            }

            userSvc.syncAllData(true)
        } finally {
            concurrentMutex.unlock()
        }
    }


    /**
     * Removes the local credentials that belong to universal users, then syncs the identity systems.
     */
    suspend fun removeAllUniversalCredential() {
        Log.d(this, "=== removeAllUniversalCredential ===")
        val credentials = doAfterGet(LocalRepoBase.getAll<Credential>())
        val users = doAfterGet(LocalRepoBase.getAll<User>())
        // Only users with isUniversalUser exactly true count, so a null flag is treated as not
        // universal. If no users load, orEmpty makes the filter below skip every credential.
        val universalUserIds = users?.filter { it.isUniversalUser == true }?.map { it.id }

        credentials?.forEach { credential ->
            if (credential.userId !in universalUserIds.orEmpty()) {
                return@forEach
            }
            // Removes the credential from the cache and the database before notifying.
            LocalRepoBase.delete<Credential>(credential.id)
            credentialSvc.notifyDeleteCredential(credential.id)
        }

        // The identity systems are synced even when no credential was deleted.
        identitySystemService.syncLocal()
    }
}
