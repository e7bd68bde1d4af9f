/*
 * Sends event reports to the server, using local storage as a retry buffer, and fetches filtered
 * pages of events. send can first store the report through saveReport, then posts it under a
 * user-level request and deletes the stored copy only on success. resend replays every stored
 * report through send, so reports left over from offline or failed attempts are removed once the
 * server accepts them.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.entities.event.reporting.Event
import com.beldeto.swdk.domain.entities.event.reporting.EventData
import com.beldeto.swdk.domain.entities.event.reporting.enums.EventFilterType
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.remote.IEventReportRemoteRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.serverapi.apis.EventApi
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.access.report.IEventReportMapper
import com.beldeto.swdk.sharing.utils.DateTimeUtil
import com.beldeto.swdk.utils.extensions.StringExt
import com.beldeto.swdk.utils.logs.Log

class EventReportRemoteRepoImpl : RemoteRepoBase(), IEventReportRemoteRepo {
    // Drops stored reports from the oldest end while they are past the count limit or expired, then stores the new one
    private suspend fun saveReport(report: Event){
        val time = DateTimeUtil.nowMs()
        val threeDaysMs = 604800000L
        val expiredTime = time - threeDaysMs
        val maxCount = 500
        var reports = LocalRepoBase.getAll<Event>()
        // Sorting by timestamp puts the oldest reports first, so the loop trims from the oldest
        // end and can stop at the first report it keeps.
        reports = reports.sortedBy { r -> r.timestamp }
        var reportCount = reports.count()
        // Stops at the first report that leaves room for the new one and is not expired. For example,
        // with 503 reports, indexes 0 to 3 are removed.
        for (i in 0 until reportCount){
            val item = reports[i]
            if (reportCount - i >= maxCount || item.timestamp < expiredTime){
                LocalRepoBase.delete<Event>(item.id)
            }else break
        }
        // The new report is stored after trimming, so the store holds at most maxCount reports.
        LocalRepoBase.set(report)
    }

    override suspend fun fetchAll(
        userId: String,
        credentialId: String?,
        fromTicks: Long,
        toTicks: Long,
        filter: FilterData,
        operation: EventFilterType
    ): EventData {
        val res = userLevelReq(userId) {
            val serverApi = EventApi(basePath)
            val limit = filter.limit
            val page = filter.start
            val orderBy = filter.orderBy.value
            val order = filter.order
            // A user id that does not convert to a number is sent as 0.
            val userIds = arrayOf(with(StringExt) { userId.convertToLong() } ?: 0L)
            // A null credentialId sends an empty key array.
            val credentialIds = credentialId?.let { listOf(it.toLong()) }?.toTypedArray() ?: emptyArray()
            val operationString = operation.name
            serverApi.filterUsingGET5(
                buildingAccessKeys = credentialIds,
                endAt = toTicks,
                limit = limit,
                operation = operationString,
                order = order,
                orderBy = orderBy,
                start = page,
                startAt = fromTicks,
                userKeys = userIds,
                auth = it
            )
        }
        val reports = ArrayList<Event>()
        // A null response or null data gives an empty list and a capacity of 0.
        res?.data?.forEach {
            reports.add(MapperManager.instance.getMapper<IEventReportMapper>().fromDtoToEntity(it))
        }
        return EventData().apply {
            dataCapacity = res?.count ?: 0L
            dataList = reports
        }
    }

    override suspend fun resend() {
        val reports: List<Event>? = LocalRepoBase.getAll<Event>()
        Log.d(this, "resend reports size = ${reports?.size}")
        if (reports == null) return
        for (report in reports) {
            // Passing false avoids storing the report again, because it is already stored.
            send(report, false)
        }
    }

    override suspend fun send(report: Event, save: Boolean): Boolean {
        if (save) saveReport(report)
        // When offline, send returns false, and a report saved above stays stored for resend.
        if (!networkAdapter.isConnected()) return false
        val userId = report.userId
        // The report's user must be stored locally, because this lookup sits outside the try and a
        // missing user throws instead of returning false.
        val user = LocalRepoBase.get<User>(userId)!!
        val request = MapperManager.instance.getMapper<IEventReportMapper>().entityToRequestDto(report)
        Log.d(this, "send access report - transactionId: ${request.transactionId} - buildingAccessKey: ${request.buildingAccessKey} - serialNumber: ${request.serialNumber} - timestamp: ${request.timestamp}")
        return try {
            userLevelReq(user.id) {
                EventReportSendBlock(this@EventReportRemoteRepoImpl, request)(it)
            }
            // This is reached only if the request did not throw, so a failed send keeps the stored
            // report for a later resend.
            LocalRepoBase.delete<Event>(report.id)
            return true
        } catch (e: Exception) {
            false
        }
    }
}
