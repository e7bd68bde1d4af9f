package com.beldeto.swdk.domain.services.helpers.credential

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.utils.logs.Log

/**
 * Helper functions for credential models.
 */
class CredentialHelper : DomainBase() {

    companion object

    suspend fun checkAndSyncCredential(newCredentialList: List<Credential>?, userId: String?) {
        // Only stored credentials of this user take part in the comparison.
        val oldCredentials: List<Credential> = doAfterGet(LocalRepoBase.getAll<Credential>())
                ?.filter { it.userId.equals(userId) } ?: emptyList()
        val syncStatus = oldCredentials.compareAndSync(
            target = newCredentialList,
            onDelete = {
                LocalRepoBase.delete<Credential>(it.id)
                Log.d(this, "DELETE: ${Credential::class.simpleName} -> ${it.id}")
            }
        )
        // Each credential to save is built together with the stored credential of the same id, if
        // one exists.
        syncStatus.getIfModified()?.let { models ->
            models.forEach { toSave ->
                val credential = newCredentialFrom(
                    newCredential = toSave,
                    localCredential = oldCredentials.firstOrNull { it.id == toSave.id })

                Log.d(this, "SAVE: Credential -> ${credential.id}")
                LocalRepoBase.save(credential)
                credential.credentialSystem?.run {
                    LocalRepoBase.save(this)
                    Log.d(this@CredentialHelper, "SAVE: CredentialSystem -> ${this.id}")
                }
            }
        }
    }

    // cardNumberRange has the form "min-max"; the id is compared as an Int
    fun checkCredentialSystem( cardSystem: CredentialSystem? , credentialId: Long?) : Boolean {
        if (cardSystem != null && credentialId != null) {
            val ranges = cardSystem.cardNumberRange?.split('-')
            // Exactly two parts are required, so a negative bound such as "-5-10" splits into
            // three parts and is rejected.
            if (ranges == null || ranges.isEmpty() || ranges.size != 2) return false
            // A non-numeric part makes toInt throw NumberFormatException rather than return false.
            val min = ranges[0].toInt()
            val max = ranges[1].toInt()
            // Both bounds are inclusive, so "100-200" accepts ids 100 through 200. toInt keeps
            // only the low 32 bits of the Long id.
            return (min <= credentialId.toInt() && credentialId.toInt() <= max)
        }
        return false
    }

}
