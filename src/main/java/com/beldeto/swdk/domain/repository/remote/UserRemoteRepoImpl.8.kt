package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.remote.IUserRemoteRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.serverapi.models.UserSelfUpdatingRequestDto
import com.beldeto.swdk.utils.logs.Log

open class UserRemoteRepoImpl : RemoteRepoBase(), IUserRemoteRepo {
    /**
     * Sends the user's own changes to the server and merges the returned profile into the
     * cached and stored copy of the user.
     */
    override suspend fun updateSelf(userId: String, dto: UserSelfUpdatingRequestDto): User? {
        // A user absent from the local store gets no server call, and null is returned.
        val user = with(LocalRepoBase) { getEntityFromBase<User>(userId) }

        user?.let {
            // If the request yields nothing, null is returned and the local user stays unchanged.
            val userResponseDto = userLevelReq(it.id) {
                winkRestApi.updateSelf(userId, dto)
            } ?: return null
            Log.v(this, "update Self=$userId -> $userResponseDto")

            val dbUser = mapUser(userResponseDto)
            // Fields are copied onto the stored instance instead of replacing it, so unlisted
            // fields keep their local values.
            user.autoAllocateLicenses = dbUser.autoAllocateLicenses
            user.fullName = dbUser.fullName
            user.status = dbUser.status
            user.username = dbUser.username
            user.avatarUrl = dbUser.avatarUrl
            user.email = dbUser.email
            user.loginByPhoneAllowed = dbUser.loginByPhoneAllowed
            user.phoneSMS = dbUser.phoneSMS
            user.phone2SMS = dbUser.phone2SMS
            user.phone = dbUser.phone
            user.phone2 = dbUser.phone2
            user.phone2SMS = dbUser.phone2SMS
            user.role = dbUser.role
            user.userStatus = dbUser.userStatus

            // Runs before the save so the new sync time is stored too.
            user.updateLastSync()
            // writes the merged user to the cache and the database
            with(LocalRepoBase) { user.updateEntityToBase() }

            return user
        }

        return null
    }
}
