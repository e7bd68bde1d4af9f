/*
 * Declares the remote operations on device info records: notification token sync, session
 * termination, reads and updates of one device, and list queries by account, self, company or
 * person. Account queries return a paged ListDataStruct, while the FilterData queries return plain
 * lists.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.serverapi.models.DeviceInfoUpdatingRequest

interface IDeviceInfoRemoteRepo : IRemoteRepo<DeviceInfo> {
    /**
     * Both parameters have defaults, so this can be called with no arguments.
     */
    suspend fun syncNotificationToken(deviceNotificationToken: String = "", activeUserIds: List<Long>? = null): Boolean
    suspend fun terminateDeviceSession(accountId: String, deviceInfoKey: Long): Boolean
    /**
     * Unlike the overload that takes an update request, this one returns nothing to the caller.
     */
    suspend fun updateDeviceInfo(userId: String, deviceKey: Long)
    suspend fun getDeviceInfo(userId: String, deviceId: Long): DeviceInfo?
    suspend fun getDeviceInfoByAccount(
        accountId: String,
        deviceInfoType: String,
        page: Int
    ): ListDataStruct<DeviceInfo>

    /**
     * Overloads the query above, and a call such as getDeviceInfoByAccount(id, 0) resolves here
     * because the other overload needs a type string before the page.
     */
    suspend fun getDeviceInfoByAccount(
        accountId: String,
        page: Int,
        companyKey: String? = null
    ): ListDataStruct<DeviceInfo>

    suspend fun updateDeviceInfo(
        accountId: String,
        deviceId: Long,
        updateRequest: DeviceInfoUpdatingRequest
    ): DeviceInfo?

    suspend fun getDeviceInfoBySelf(
        accountId: String,
        userId: Long,
        deviceInfoType: String,
        filter: FilterData
    ): List<DeviceInfo>

    suspend fun getDeviceInfoByCompany(
        accountId: String,
        licenseKey: Long,
        filter: FilterData
    ): List<DeviceInfo>

    suspend fun getDeviceInfoByPerson(
        accountId: String,
        licenseKey: Long,
        filter: FilterData
    ): List<DeviceInfo>
}
