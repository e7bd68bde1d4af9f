/*
 * Synchronises card credential systems and handles self-enrollment and Wiegand checks, delegating
 * to the repositories and services that DomainBase supplies. Enrollment and check calls pass
 * straight to the remote repository, and checkWiegand turns any exception into false. syncAllData
 * is the main path. It gathers identity systems according to the user's roles, loads card formats,
 * and fetches credential systems. It then attaches a format and an identity system to each one and
 * reports each system's sibling IDs to the sensor service. Finally it deletes the stored systems
 * that belong to the gathered identity systems and saves the fetched list.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.self.enrollment.SelfEnrollmentContext
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.ICredentialSystem
import com.beldeto.swdk.sharing.utils.retryRequestApi
import com.beldeto.swdk.utils.extensions.LongExt
import com.beldeto.swdk.utils.extensions.StringExt
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.sync.Mutex

class CredentialSystemImpl : DomainBase(), ICredentialSystem {
    private val cardSystemMutex = Mutex()
    override suspend fun addSelfEnrollment(
        userId: String,
        cardSystemId: Long,
        sensorSerial: String,
        wiegand: String
    ): Credential? {
        val hceCertificate = ""
        val hceKpub: Int? = null
        return credentialSystemRemoteRepo.addSelfEnrollment(
            userId,
            cardSystemId,
            sensorSerial,
            wiegand,
            hceCertificate,
            hceKpub
        )
    }

    override suspend fun checkSelfEnroll(
        userId: String,
        cardSystemId: Long,
        sensorSerial: String
    ): SelfEnrollmentContext {
        return credentialSystemRemoteRepo.checkSelfEnroll(userId, cardSystemId, sensorSerial)
    }

    override suspend fun checkWiegand(
        userId: String,
        cardSystemId: Long,
        wiegand: String
    ): Boolean {
        return try {
            credentialSystemRemoteRepo.checkWiegand(userId, cardSystemId, wiegand)

        } catch (e: Exception) {
            Log.e(this, "checkWiegand... got exception", e)
            false
        }
    }

    override suspend fun getAccessibleCardSystemIDs(cardSystemId: Long): List<Long> {
        // The local repository is keyed by the decimal string form of the card system ID.
        return credentialSystemLocalRepo.getAccessibleCardSystemIDs(cardSystemId.toString())
    }

    override suspend fun syncAllData(user: User): List<CredentialSystem> {
        Log.d(this, "syncAllData...")
        val identitySystems = syncIdentitySystem(user)
        val cardFormat = cardTypeSvc.getCardFormats(user, false)
        // apply returns the fetched list itself, so cardSyncs is the list after the format and
        // identity system fields have been set on its elements.
        val cardSyncs = fetch(user).apply {
            forEach { system ->
                if (cardFormat.containsKey(system.cardFormatId)) {
                    cardFormat[system.cardFormatId]?.let { system.cardFormat = it }
                }
                // A system whose identity system is not in the list, or any system when the list
                // is empty, keeps its identity system field unassigned.
                if (identitySystems.isNotEmpty()) {
                    identitySystems.firstOrNull { identitySystem ->
                        identitySystem.id == with(LongExt) { system.identitySystemId.convertToString() }
                    }?.let { system.identitySystem = it }
                }
                // Filters the whole fetched list, including the current system. For example, with
                // A(id "1", identity 5), B(id "2", identity 5) and C(id "3", identity 7), system A
                // reports [1, 2] and C reports [3].
                val cardSystems: List<CredentialSystem> = filter {
                    it.identitySystemId == system.identitySystemId
                }
                // Wherever a string ID converts to null, 0 is sent in its place, both for the
                // system itself and for its siblings.
                sensorSvc.updateAccessibleCardSystemIDs(
                    cardSystemId = with(StringExt) { system.id.convertToLong() } ?: 0L,
                    cardSystems.map { with(StringExt) { it.id.convertToLong() } ?: 0L }
                )
            }
        }
        // The stored list is read before the fetched list is saved. Deleting afterwards would also
        // remove the rows that were just written.
        deleteCredentialSystemDbContainIdentitySystem(LocalRepoBase.getAll<CredentialSystem>(), identitySystems)


        LocalRepoBase.set(cardSyncs)
        return cardSyncs
    }

    private suspend fun fetch(user: User): List<CredentialSystem> {
        // Only the organisation-wide fetch is wrapped in retryRequestApi; a per-user fetch is
        // attempted once.
        return if (rolesCanGetCredentialSystemByCompanyId(user)) {
            retryRequestApi {
                Log.d(
                    this@CredentialSystemImpl,
                    "===== do fetch === Start... CredentialSystem for user id: ${user.id}",
                )
                credentialSystemRemoteRepo.fetchAllForOrg(user.id)
            }

        } else {
            credentialSystemRemoteRepo.fetchAllForUser(user.id)
        }
    }

    /**
     * Every role that can list identity systems also qualifies here, so this check is the wider of
     * the two role checks.
     */
    private fun rolesCanGetCredentialSystemByCompanyId(user: User): Boolean {
        return rolesCanGetIdentitySystemList(user)
                || user.hasMonitoringRole()
                || user.hasReportingRole()
                || user.hasPeopleManagementRole()
                || user.isSensorSupport()
    }

    private fun rolesCanGetIdentitySystemList(user: User): Boolean {
        return user.isAdmin()
                || user.isSubAdmin()
                || user.isInstaller()
                || user.hasSyncConfigRole()
    }

    private suspend fun syncIdentitySystem(user: User): ArrayList<IdentitySystem> {
        val identitySystems = ArrayList<IdentitySystem>()
        // Users without an organisation-level role get an empty list. Downstream, this leaves
        // identity systems unassigned and skips all deletion.
        if (!rolesCanGetCredentialSystemByCompanyId(user)) {
            return identitySystems
        }
        if (rolesCanGetIdentitySystemList(user)) {
            // A null or empty result from the service leaves the list empty.
            identitySystemService.fetchAllIdentitySystems(user.id)?.let {
                if (it.isNotEmpty()) {
                    identitySystems.addAll(it)
                }
            }
        } else {
            // Roles that cannot list identity systems remotely read them from the local store
            // under the user's organisation. If organizationId is null, the list stays empty.
            user.organizationId?.let {
                doAfterGet(LocalRepoBase.getAllByParent<IdentitySystem>(it))?.let { list ->
                    if (list.isNotEmpty()) {
                        identitySystems.addAll(list)
                    }
                }
            }
        }
        return identitySystems
    }

    private suspend fun deleteCredentialSystemDbContainIdentitySystem(
        cardSyncs: List<CredentialSystem>,
        identitySystems: ArrayList<IdentitySystem>
    ) {
        val identitySystemsId = identitySystems.map { it.id }
        if (identitySystemsId.isEmpty()) {
            // With no identity systems there is nothing to match, so no stored rows are removed.
            return
        }
        // Each stored row is compared against each identity system ID, so every matching row is
        // deleted by its own ID.
        for (identitySystemId in identitySystemsId) {
            for (cardSync in cardSyncs) {
                // Remove the stored card systems that belong to one of the given identity systems
                if (with(LongExt) { cardSync.identitySystemId.convertToString() } == identitySystemId) {
                    LocalRepoBase.delete<CredentialSystem>(cardSync.id)
                    Log.d(this, "DELETE: CredentialSystem -> ${cardSync.id}")
                }
            }
        }
    }
}
