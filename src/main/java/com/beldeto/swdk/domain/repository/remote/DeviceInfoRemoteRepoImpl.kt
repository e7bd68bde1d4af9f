/*
 * Reads and updates device-info records on the server, wrapping each call in the account-level or
 * user-level request helpers from RemoteRepoBase. List responses arrive as DTO arrays that
 * toEntityList filters, maps to entities with their core device attached, and re-sorts by last
 * use. Paged queries turn a page number into a FilterData through PagingObject and pair the mapped
 * list with the server's count. A null result falls back to null, an empty list or a zero-count
 * struct, depending on the method. Token sync and session termination report their outcome as a
 * Boolean.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.base.PagingObject
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.filter.DefaultOrderBy
import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.repository.contracts.remote.IDeviceInfoRemoteRepo
import com.beldeto.swdk.serverapi.apis.DeviceApi
import com.beldeto.swdk.serverapi.apis.DeviceInfoApi
import com.beldeto.swdk.serverapi.apis.DeviceInfoTerminateApi
import com.beldeto.swdk.serverapi.models.DeviceInfoResponse
import com.beldeto.swdk.serverapi.models.DeviceInfoUpdatingRequest
import com.beldeto.swdk.serverapi.models.DeviceLoginStatusUpdatingRequest
import com.beldeto.swdk.serverapi.models.DeviceUpdatingRequest
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.device.ICoreDeviceMapper
import com.beldeto.swdk.sharing.mapper.contracts.device.IDeviceInfoMapper
import com.beldeto.swdk.sharing.mapper.extensions.orZero
import com.beldeto.swdk.sharing.utils.retryRequestApi
import com.beldeto.swdk.utils.logs.Log

internal open class DeviceInfoRemoteRepoImpl : RemoteRepoBase(), IDeviceInfoRemoteRepo {
    /**
     * Each client is built lazily, so basePath is read on first access to that client rather than
     * when the repository is constructed.
     */
    internal val deviceInfoApi by lazy { DeviceInfoApi(basePath) }
    internal val deviceApi by lazy { DeviceApi(basePath) }
    internal val deviceInfoTerminateApi by lazy { DeviceInfoTerminateApi(basePath) }

    override suspend fun getDeviceInfo(userId: String, deviceId: Long): DeviceInfo? {
        // A null from the user-level request returns null straight away, so the mapper only ever
        // receives a real response.
        val response = userLevelReq(userId) { GetDeviceInfoResponse(this@DeviceInfoRemoteRepoImpl, deviceId)(it) } ?: return null
        return MapperManager.instance.getMapper<IDeviceInfoMapper>().fromDtoToEntity(response)
    }

    override suspend fun getDeviceInfoByAccount(accountId: String, page: Int, companyKey: String?): ListDataStruct<DeviceInfo> {
        // start and limit for the request come from PagingObject for the given page.
        val paging = PagingObject(page)
        val filterData = FilterData(
            start = paging.start,
            limit = paging.limit,
            order = "DESC",
            orderBy = DefaultOrderBy.LAST_USED_DATETIME,
        )
        // If the request yields null, the result is an empty struct with count 0. The count is the
        // server's value, so it can exceed the list size because toEntityList drops entries.
        return accountLevelReq(accountId) {
            DeviceInfoByAccountCompanyResponse(this@DeviceInfoRemoteRepoImpl, filterData, companyKey)(it)
        }?.let { responseListModel ->
            ListDataStruct(responseListModel.count.orZero(), responseListModel.data?.let { toEntityList(it) } ?: emptyList())
        } ?: ListDataStruct(0, emptyList())
    }

    override suspend fun getDeviceInfoByAccount(accountId: String, deviceInfoType: String, page: Int): ListDataStruct<DeviceInfo> {
        val paging = PagingObject(page)
        val filterData =
            FilterData(start = paging.start, limit = paging.limit, order = "ASC", orderBy = DefaultOrderBy.DEVICE_KEY)
        // The DEVICE_KEY ascending order only decides which records fall on this page.
        // toEntityList then re-sorts them by lastUsedDateTime, newest first.
        return accountLevelReq(accountId) {
            DeviceInfoByAccountTypeResponse(this@DeviceInfoRemoteRepoImpl, filterData, deviceInfoType)(it)
        }?.let { responseListModel ->
            ListDataStruct(
                responseListModel.count.orZero(),
                responseListModel.data?.let { toEntityList(it) } ?: emptyList()
            )
        } ?: ListDataStruct(0, emptyList())
    }

    override suspend fun getDeviceInfoByCompany(accountId: String, licenseKey: Long, filter: FilterData): List<DeviceInfo> {
        val response = accountLevelReq(accountId) {
            DeviceInfoByCompanyResponse(this@DeviceInfoRemoteRepoImpl, filter, licenseKey)(it)
        }
        // A null response becomes an empty list rather than null.
        return response?.let { toEntityList(response) }.orEmpty()
    }

    override suspend fun getDeviceInfoByPerson(accountId: String, licenseKey: Long, filter: FilterData): List<DeviceInfo> {
        val response = accountLevelReq(accountId) { DeviceInfoByPersonResponse(this@DeviceInfoRemoteRepoImpl, filter, licenseKey)(it) }
        return response?.let { toEntityList(response) }.orEmpty()
    }

    override suspend fun getDeviceInfoBySelf(accountId: String, userId: Long, deviceInfoType: String, filter: FilterData): List<DeviceInfo> {
        // The request helper takes the user id as a string, while the call itself receives the
        // numeric id.
        val response = userLevelReq(userId.toString()) {
            GetDeviceInfoBySelfCall(this@DeviceInfoRemoteRepoImpl, filter, userId, deviceInfoType)(it)
        }
        return response?.let { toEntityList(response) }.orEmpty()
    }

    override suspend fun syncNotificationToken(deviceNotificationToken: String, activeUserIds: List<Long>?): Boolean {
        // With no active user stored locally, orEmpty passes an empty string as the user id.
        val userId = userLocalRepo.getActiveUserId().orEmpty()
        val params = DeviceLoginStatusUpdatingRequest(
            activeUsers = activeUserIds?.toTypedArray(),
            token = deviceNotificationToken
        )
        val result = userLevelReq(userId) { SyncNotificationTokenCall(this@DeviceInfoRemoteRepoImpl, params)(it) }
        return result.asBool()
    }

    override suspend fun terminateDeviceSession(accountId: String, deviceInfoKey: Long): Boolean {
        val data = accountLevelReq(accountId) { TerminateDeviceSessionCall(this@DeviceInfoRemoteRepoImpl, deviceInfoKey)(it) }
        // Termination counts as done whenever the response has any non-null success value,
        // whatever that value is. A null response gives false.
        return data?.success != null
    }

    private fun toEntityList(responses: Array<DeviceInfoResponse>): List<DeviceInfo> {
        return responses.mapNotNull { response ->
            if (response.status == DeviceInfoResponse.Status.I) {
                MapperManager.instance.getMapper<IDeviceInfoMapper>().fromDtoToEntity(response).apply {
                    // The core device is mapped with its own mapper and attached after the main
                    // mapping; it stays null when the DTO has none.
                    coreDevice = response.coreDevice?.let { dto ->
                        MapperManager.instance.getMapper<ICoreDeviceMapper>().fromDtoToEntity(dto)
                    }
                }
            } else {
                null
            }
        }.sortedByDescending { it.lastUsedDateTime }
    }

    override suspend fun updateDeviceInfo(
        accountId: String,
        deviceId: Long,
        updateRequest: DeviceInfoUpdatingRequest
    ): DeviceInfo? {
        // Delegates to a three-argument updateDeviceInfo that takes the request context; a null
        // from accountLevelReq is returned as null.
        return accountLevelReq(accountId) { updateDeviceInfo(it, deviceId, updateRequest) }
    }

    override suspend fun updateDeviceInfo(userId: String, deviceKey: Long) {
        Log.d(this, "updateCoreDeviceInfo for userId: $userId with deviceKey: $deviceKey")
        // A device key of 0 skips the update entirely, after the log line.
        if (deviceKey == 0L) return
        // The request is built from the deviceInfo property, not from anything passed in.
        val updateRequest = DeviceUpdatingRequest(
            appVersion = deviceInfo.appVersion,
            hardware = deviceInfo.hardware,
            name = deviceInfo.deviceName,
            operatingSystem = deviceInfo.os,
        )

        // The update block runs inside retryRequestApi, so a failed call can be attempted again.
        retryRequestApi {
            UpdateDeviceInfoBlock(this, userId, deviceKey, updateRequest)()
        }
    }

}
