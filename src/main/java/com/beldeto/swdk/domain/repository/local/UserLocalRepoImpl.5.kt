package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.local.IUserLocalRepo
import com.beldeto.swdk.infrastructure.caching.CacheHelper

internal class UserLocalRepoImpl : LocalRepoBase(), IUserLocalRepo {

    override suspend fun getAll(): List<User> {
        val cachedUsers = CacheHelper.getInstance().getAll<User>()
        // fall back to the database and refill the cache when nothing is cached
        val usersFromDb = cachedUsers ?: CacheHelper.getInstance().syncAll(getAll<User>())

        //add additional info
        usersFromDb.forEach { user ->
            val organization = user.organizationId?.let { getEntity<Organization>(it) }
            user.organizationName = organization?.name
            // With no organization this yields the string "null", not null, because toString on a
            // null receiver returns "null".
            user.organizationContract = organization?.primaryContactId.toString()
            user.walletSetting = getEntity(user.id)
            user.account = user.accountId?.let { getEntity<Account>(it) }
            user.deviceInfo = user.deviceInfoId?.let { getEntity<DeviceInfo>(it) }
            // Only the user matching the app state's activeUserId gets true; every other user gets
            // false.
            user.setActiveUser(user.id == getAppState().activeUserId)
        }
        return usersFromDb
    }

}
