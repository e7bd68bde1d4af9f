package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.ICredentialMapper

/*
 * Remote repository for credentials.
 * Fetches a user's credential list from the server, maps each
 * response item to a Credential entity, and syncs access rules for each one.
 */
open class CredentialRemoteRepoImpl : RemoteRepoBase(), ICredentialRemoteRepo {

    override suspend fun fetchAllByUser(userId: Long, accountId: Long, filter: FilterData): ListDataStruct<Credential> {
        val userResponse = userLevelReq(
            userId.toString(),
            apiRequest = { buildingAccessResponses(filter, userId) }
        )
        // A null response gives a count of 0 and an empty list.
        val credentials = userResponse?.data?.map {
            MapperManager.getInstance().map(ICredentialMapper::class).fromDtoToEntity(it)
        }
        // Access rules are synced one credential at a time, in list order, before the result is
        // returned; a null response or null data skips syncing.
        credentials?.forEach { item ->
            syncAccessRule(userId.toString(), item)
        }
        // Total count from the server, falling back to the number of mapped items
        return ListDataStruct(userResponse?.count ?: credentials?.size?.toLong() ?: 0L, credentials ?: emptyList())
    }
}
