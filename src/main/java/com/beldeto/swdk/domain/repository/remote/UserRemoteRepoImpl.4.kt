package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.remote.IDeviceInfoRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IUserRemoteRepo
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.serverapi.apis.MediaApi
import com.beldeto.swdk.serverapi.apis.OrganizationApi
import com.beldeto.swdk.serverapi.apis.PasswordApi
import com.beldeto.swdk.serverapi.apis.UserApi
import com.beldeto.swdk.sharing.mapper.MapperManager

open class UserRemoteRepoImpl : RemoteRepoBase(), IUserRemoteRepo {
    // region api
    private val passwordApi: PasswordApi by sdkInject()
    private val userApi: UserApi by sdkInject()
    private val mediaApi: MediaApi by sdkInject()
    private val deviceRemote: IDeviceInfoRemoteRepo by sdkInject()
    private val orgApi: OrganizationApi by sdkInject()

    override suspend fun getAllUser(): List<User> {
        // Cached users first; otherwise load them from the database and refill the cache
        val parentGetAll = CacheHelper.getInstance().getAll<User>() ?: run {
            // When the database returns null, an empty list is synced instead, so the cache is
            // still refilled when there are no users. Whatever syncAll returns becomes the result.
            CacheHelper.getInstance().syncAll(
                DbUtil.getAll<User>()?.mapNotNull {
                    // Rows the mapper turns into null are dropped, so the cache can hold fewer
                    // users than the database.
                    MapperManager.getEntityToDbMapper<User>(User::class).fromDbToEntity(it)
                } ?: emptyList()
            )
        }
        // Cached and database results both pass through doAfterGet.
        return doAfterGet(parentGetAll)
    }

    /**
     * Device sessions always come from the server; neither the cache nor the database is read
     * here.
     */
    override suspend fun getDeviceSessions(userId: String, sessionId: String): List<DeviceInfo> =
        executeAll { userApi.getDeviceSessions(userId, sessionId) }

}
