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
     * Lazy, so basePath is read at first use of each API rather than at construction.
     */
    private val deviceInfoApi by lazy { DeviceInfoApi(basePath) }
    private val deviceApi by lazy { DeviceApi(basePath) }
    private val deviceInfoTerminateApi by lazy { DeviceInfoTerminateApi(basePath) }

    override suspend fun getDeviceInfo(userId: String, deviceId: Long): DeviceInfo? {
        // A failed or empty request returns null without invoking the mapper.
        val response = userLevelReq(userId) { getDeviceInfoResponse(deviceId) } ?: return null
        return MapperManager.instance.getMapper<IDeviceInfoMapper>().fromDtoToEntity(response)
    }

    override suspend fun getDeviceInfoByAccount(accountId: String, page: Int, companyKey: String): ListDataStruct<DeviceInfo> {
        val paging = PagingObject(page)
        val filterData = FilterData(
            start = paging.start,
            offset = paging.limit,
            sortType = "DESC",
            sortedBy = DefaultOrderBy.LAST_USED_DATETIME,
        )
        // count is the server's total and is not reduced when toEntityList drops entries, so it
        // can exceed data.size. A null response gives count 0 and an empty list.
        return accountLevelReq(accountId) { getDeviceInfoByAccountRes2(filterData, companyKey) }?.let { responseListModel ->
            ListDataStruct(responseListModel.count.orZero(), data = responseListModel.data?.let { toEntityList(it) } ?: emptyList())
        } ?: ListDataStruct(count = 0, data = emptyList())
    }

    override suspend fun getDeviceInfoByAccount(accountId: String, deviceInfoType: String, page: Int): ListDataStruct<DeviceInfo> {
        val paging = PagingObject(page)
        // Ascending by device key keeps paging stable, though toEntityList still returns each page
        // newest-first.
        val filterData =
            FilterData(start = paging.start, offset = paging.limit, sortType = "ASC", sortedBy = DefaultOrderBy.DEVICE_KEY)
        return accountLevelReq(accountId) {
            getDeviceInfoByAccountRes1(filterData, deviceInfoType)
        }?.let { responseListModel ->
            ListDataStruct(
                count = responseListModel.count.orZero(),
                data = responseListModel.data?.let { toEntityList(it) } ?: emptyList()
            )
        } ?: ListDataStruct(count = 0, data = emptyList())
    }

    override suspend fun getDeviceInfoByCompany(accountId: String, licenseKey: Long, filter: FilterData): List<DeviceInfo>? {
        val response = accountLevelReq(accountId) {
            getDeviceInfoByCompanyResponse(filter, licenseKey)
        }
        return response?.let { toEntityList(response) }
    }

    override suspend fun getDeviceInfoByPerson(accountId: String, licenseKey: Long, filter: FilterData): List<DeviceInfo>? {
        val response = accountLevelReq(accountId) { getDeviceInfoByPersonResponse(filter, licenseKey) }
        return response?.let { toEntityList(response) }
    }

    override suspend fun getDeviceInfoBySelf(accountId: String, userId: Long, deviceInfoType: String, filter: FilterData): List<DeviceInfo>? {
        val response = userLevelReq(userId.toString()) {
            getDeviceInfoBySelfResponse(filter = filter, userId = userId, type = deviceInfoType)
        }
        return response?.let { toEntityList(response) }
    }

    override suspend fun syncNotificationToken(deviceNotificationToken: String, activeUserIds: List<Long>?): Boolean {
        // The token is synced under the locally active user, not under one chosen by the caller.
        val userId = userLocalRepo.getActiveUserId()
        val params = DeviceLoginStatusUpdatingRequest(
            activeUserIds = activeUserIds?.toTypedArray(),
            deviceNotificationToken = deviceNotificationToken
        )
        val result = userLevelReq(userId) { syncNotificationTokenResponse(params) }
        return result.asBool()
    }

    override suspend fun terminateDeviceSession(accountId: String, deviceInfoKey: Long): Boolean {
        val data = accountLevelReq(accountId) { terminateDeviceSessionResponse(deviceInfoKey) }
        // Any non-null success value yields true, whatever it holds; a null response or a null
        // success yields false.
        return data?.success != null
    }

    private fun toEntityList(responses: Array<DeviceInfoResponse>): List<DeviceInfo> {
        return responses.mapNotNull { response ->
            if (response.status == DeviceInfoResponse.Status.I) {
                MapperManager.instance.getMapper<IDeviceInfoMapper>().fromDtoToEntity(response).apply {
                    // coreDevice is filled from its own mapper after the device-info mapping; a
                    // null coreDevice in the response stays null.
                    coreDevice = response.coreDevice?.let { dto ->
                        MapperManager.instance.getMapper<ICoreDeviceMapper>().fromDtoToEntity(dto)
                    }
                }
            } else {
                null
            }
        }.sortedByDescending { it.lastUsedDatetime }
    }

    override suspend fun updateDeviceInfo(
        accountId: String,
        deviceId: Long,
        updateRequest: DeviceInfoUpdatingRequest
    ): DeviceInfo? {
        return accountLevelReq(accountId) { updateDeviceInfoResponse(deviceId, updateRequest) }
    }

    override suspend fun updateDeviceInfo(userId: String, deviceKey: Long) {
        Log.d(this, "updateCoreDeviceInfo for userId: $userId with deviceKey: $deviceKey")
        // A device key of 0 is taken as no device, so no request is sent.
        if (deviceKey == 0L) return
        val updateRequest = DeviceUpdatingRequest(
            appVersion = deviceInfo.appVersion,
            hardware = deviceInfo.hardware,
            deviceName = deviceInfo.deviceName,
            os = deviceInfo.os,
        )

        // The whole user-level request is wrapped, so each retry repeats it with the same request
        // body.
        retryRequestApi {
            userLevelReq(userId) {
                deviceApi.updateDeviceInfoBlock(deviceKey = deviceKey, updateRequest = updateRequest)
            }
        }
    }

}
