package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.ble.authentication.BuildHeaderTokenRequest
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.remote.IUserRemoteRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.serverapi.models.PasswordResetRequest
import com.beldeto.swdk.serverapi.models.UserResponseDto
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.user.IUserMapper

open class UserRemoteRepoImpl() : RemoteRepoBase(), IUserRemoteRepo {

    /*region Methods*/
    private suspend fun mapUser(user: UserResponseDto?): User {
        // Configuration is read from the cache, falling back to the database
        val configInfo = doAfterGet(LocalRepoBase.get<ConfigurationInfo>("ID")) as ConfigurationInfo?
        val universalOrgId = configInfo?.universalOrgId

        // Both casts are unchecked, so a mapper or result of another type throws
        // ClassCastException here.
        val userEntity = (MapperManager.getInstance().getDtoToEntityMapper<User, IUserMapper>(IUserMapper::class) as IUserMapper)
            .fromDtoToEntity(user) as User
        // A user is universal when it belongs to the configured (positive) universal organization
        userEntity.universalUser = universalOrgId?.let {
            // Stays null when there is no configuration or universalOrgId, so "not universal" and
            // "unknown" differ. The match is on text: 42 matches "42" but not "042". An id of zero
            // or below always gives false.
            it > 0L && it.toString() == userEntity.organizationId
        }

        return userEntity
    }

    override suspend fun resetPassword(email: String) {
        val headers = beforeCallApi(BuildHeaderTokenRequest(userName = email, type = "account"))
        val body = PasswordResetRequest(appInfo = deviceInfo.appPackageName)
        this.appAuthRequest(email) {
            resetPasswordCall(body, headers)
        }
    }
    /*endregion*/
}
