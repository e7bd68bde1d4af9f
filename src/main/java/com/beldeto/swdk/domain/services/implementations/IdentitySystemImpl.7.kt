package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

class IdentitySystemImpl : DomainBase(), IIdentitySystem {

	// Walks each identity system of the organization and its credential systems,
	// starting one background sync job per identity system that has credential
	// systems, then waits for all jobs to finish.
	override suspend fun syncBleDESFireData(userId: String, orgId: String) {
		// All jobs start before any is awaited, so identity systems sync concurrently rather than
		// one after another.
		val jobs = ArrayList<Deferred<*>>()
		getAllByParent<IdentitySystem>(orgId)?.forEach { identitySystem ->
			getAllByParent<CredentialSystem>(identitySystem.id)?.map { it.id.toLong() }?.let { credentialSystemIds ->
				if (credentialSystemIds.isNotEmpty()) {
					val job = startCoroutineNewScopeAsync("syncBleDESFireData",
						background,
						{
							Log.e(this, "Error in syncBleDESFireData", it)
						}
					) {
						syncBleDESFireDataOfSystem(userId, orgId, identitySystem, credentialSystemIds)
					}
					jobs.add(job)
				}
			}
		}
		// Returns at once when no identity system had credential systems; otherwise suspends until
		// every started job ends.
		jobs.awaitAll()
	}
}
