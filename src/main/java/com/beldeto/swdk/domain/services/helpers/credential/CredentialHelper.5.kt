package com.beldeto.swdk.domain.services.helpers.credential

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.CredentialTrustIssuer
import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.helpers.user.UserDomainHelper
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt
import com.beldeto.swdk.sharing.utils.FilterBuilder
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json

class CredentialHelper : DomainBase() {

    fun getCandidateCredentials(
        onlineCredential: List<Credential>?,
        sensor: Sensor,
        type: OpenDoorType,
        leashingMode: Boolean = true
    ): List<Credential>? {
        // Returns null, not an empty list, when there are no credentials or the sensor accepts no
        // card system.
        if (onlineCredential == null || onlineCredential.isEmpty()) return null
        if (sensor.accessibleCardSystemIDs.isEmpty()) return null

        return getValidBleCredentialsForOpenDoor(onlineCredential)
            .let { FilterBuilder(it)
                .accept("is in credential system") { cre -> isInCredentialSystem(sensor, cre) }
                .accept("is valid authenticate mode") { cre -> isValidAuthenticateMode(cre, type, sensor, leashingMode) }
                .build()
            }
    }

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
        // One past the highest id, or 1 when the list is empty; ids 3, 7 and 5 give 8.
        return (maxIdCredential?.id?.toLong() ?: 0) + 1
    }

    fun isSyncingData() : Boolean {
        return concurrentMutex.isLocked
    }

    fun parseCredential(data: String): CredentialTrustIssuer? {
        // Unknown keys are ignored so extra fields in the payload do not fail decoding.
        val json = Json { ignoreUnknownKeys = true }
        val obj = JsonObjectExt.toObj(json.parseToJsonElement(data)) ?: return null
        return json.decodeFromJsonElement(CredentialTrustIssuer.serializer(), obj)
    }

    suspend fun reAuthenticationAndSyncData(users: List<User>) {
        // Only one sync may run at a time; a second call returns right away
        if (concurrentMutex.isLocked) {
            Log.i("WARNING - TaskInProcessing", "Please wait for the other syncing credentials task to finish before proceeding with the next execution...")
            return
        }

        try {
            concurrentMutex.lock()

            removeBuildingAccessHasNoParent(users)

            val activeUserId = userLocalRepo.getActiveUserId()
            for (user in users) {
                // The active user is not re-authenticated here; only the other users are.
                if (user.id == activeUserId) continue

                Log.i(this, "ReAuthenticate for Account=${user.accountId}, User=${user.id}")

                UserDomainHelper().reAuthenticate(user, false)
            }

            userSvc.syncAllData(true)
        } finally {
            // Runs even when re-authentication or the sync throws, so a failed run never leaves
            // later syncs blocked.
            concurrentMutex.unlock()
        }
    }

    companion object {
        /**
         * Held in the companion object, so every CredentialHelper instance shares one lock, and
         * isSyncingData sees a sync started by any instance.
         */
        private val concurrentMutex: Mutex = Mutex()
    }
}
