package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.remote.IUserRemoteRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse
import com.beldeto.swdk.serverapi.models.SynchronizeResponse
import com.beldeto.swdk.sharing.utils.retryRequestApi
import com.beldeto.swdk.utils.logs.Log

open class UserRemoteRepoImpl(
    private val api: IUserRemoteApi
) : RemoteRepoBase(), IUserRemoteRepo {

    // Syncs all data for the user, then fetches the universal access data
    // when the locally stored user is a universal user.
    override suspend fun syncAllData(username: String): Pair<SynchronizeResponse?, BuildingAccessResponse?> {
        return retryRequestApi { api.syncAllData(username) }.let {
            Log.d(this, "=== SYNC ALL DATA DONE === for user: $username")

            // The user is read from local storage only after the main sync returns, so the
            // universal request always runs second.
            val user = with(LocalRepoBase) { get<User>(username) }

            // A missing local user counts as non-universal, so the second element of the pair is
            // null rather than an error.
            val universal = if (user?.isUniversalUser() == true) {
                    retryRequestApi { api.syncAllDataUniversal(user) }
                }
                else null

            Log.d(this, "=== SYNC ALL DATA DONE === for user universal: $username")

            Pair(
                it,
                universal
            )
        }
    }

}
