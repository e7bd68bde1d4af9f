package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.base.PagingObject
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.remote.IUserRemoteRepo
import com.beldeto.swdk.utils.logs.Log

class UserRemoteRepoImpl : RemoteRepoBase(), IUserRemoteRepo {
//#################################################
//#################### var ########################
//#################################################

//#################################################
//################### constructor #################
//#################################################

//#################################################
//########### overrides & implementation ##########
//#################################################

    override suspend fun fetchUserSelf(userId: String): User {
        val majsonRst = userLevelReq(userId) { owner ->
            userApi.getUserByIdUsingGET(userId, owner)
        }

        // A null response means no user for this id, so it fails instead of returning a partial
        // result.
        if(majsonRst == null) {
            throw ErrorDetail(errCode = ErrorCode.UserNotFound)
        }
        Log.v(majsonRst, "Self Get User response -> $majsonRst")
        val userDb = mapUser(majsonRst)

        Log.v(majsonRst, "Not yet implemented to update sql, maybe overwrite old value")
        // A response that maps to no user is treated the same as no response: UserNotFound.
        return userDb ?: throw ErrorDetail(errCode = ErrorCode.UserNotFound)
    }

    override suspend fun fetchUserSupportVirtualWallet(
        userId: String, start: Int
    ): ListDataStruct<User>? {
        // Paging size comes from PagingObject; only the start offset is supplied here.
        val pageObj = PagingObject(start)
        val usersRst = fetchVirtualWalletUser(userId, pageObj.start, pageObj.limit)
        return usersRst
    }

//#################################################
//################# implementation ################
//#################################################

    private suspend fun fetchVirtualWalletUser(userId: String, start: Int = 0, limit: Int = 50): ListDataStruct<User>? {
        val usersRst = userLevelReq(userId) { owner ->
            userApi.fetchByVirtualCredentialUsingGET(limit, "", "", start, owner)
        }
        // A null response is passed to the caller as null rather than thrown, unlike
        // fetchUserSelf.
        usersRst ?: return null

        // A missing count is reported as 0.
        val count = usersRst.count ?: 0L
        val usersOut = mutableListOf<User>()
        // Missing data returns an empty list but keeps the reported count, so the caller still
        // sees the total.
        val usersData = usersRst.data ?: run {
            return ListDataStruct(count, usersOut)
        }
        usersData.forEach { userDto ->
            val userOut = mapUser(userDto)

            usersOut.add(userOut)
        }
        return ListDataStruct(count, usersOut)
    }

//#################################################
//############### inner class & interface #########
//#################################################
}
