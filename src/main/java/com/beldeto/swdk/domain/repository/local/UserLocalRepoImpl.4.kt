package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.local.IUserLocalRepo

open class UserLocalRepoImpl : LocalRepoBase(), IUserLocalRepo {

    open override suspend fun getActiveUserId(): String {
        val appState = getAppState()
        val activeUserId = appState.activeUserId
        // A null or empty id both mean no session, so callers never receive an empty id.
        if (activeUserId.isNullOrEmpty()) {
            throw ErrorDetail(errorCode = ErrorCode.SessionInvalid, message = "ActiveUserId not set")
        }
        return activeUserId
    }

    open override suspend fun getActiveUserWithBasicInfo(): User {
        val activeUserId = getActiveUserId()
        // A stored id with no matching user also raises SessionInvalid, so callers handle one
        // code.
        val userEntity = get(activeUserId)
            ?: throw ErrorDetail(errorCode = ErrorCode.SessionInvalid, message = "activeUser not found")
        return userEntity
    }
}
