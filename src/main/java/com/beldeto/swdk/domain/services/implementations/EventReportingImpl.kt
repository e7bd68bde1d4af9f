/*
 * Serves event-report logs by combining remote fetches with locally stored events, and sends
 * access reports for credential and sensor interactions. getAllLocal reads events from the cache,
 * falls back to the local repository when the cache is empty, runs them through doAfterGet, then
 * filters them by user, by optional credential and by an inclusive tick range. getEventLogs
 * fetches a remote page sorted by timestamp in descending order when not in offline mode, then
 * appends all matching local events after it and sums the counts. getEventLogsOnline returns only
 * remote results, and an empty EventData when disconnected or offline. sendEventReport builds a
 * message through EventReportingDomainHelper and sends it only when the sensor's response mode
 * allows access-log generation.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.auth.v2.entities.protobuf.ResponseUIType
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.filter.EventReportOrderBy
import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.event.reporting.AccessReportInfo
import com.beldeto.swdk.domain.entities.event.reporting.Event
import com.beldeto.swdk.domain.entities.event.reporting.EventData
import com.beldeto.swdk.domain.entities.event.reporting.enums.EventFilterType
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.services.contracts.IEventReporting
import com.beldeto.swdk.domain.services.helpers.app.AppUtils
import com.beldeto.swdk.domain.services.helpers.event.reporting.EventReportingDomainHelper
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.utils.logs.Log

class EventReportingImpl : DomainBase(), IEventReporting {

    /**
     * Returns an EventData holding the matching events; when none match, dataCapacity and dataList
     * keep EventData's defaults. userId is compared with ==, so a null userId matches only events
     * whose userId is also null, while a null credentialId disables the credential filter.
     */
    private suspend fun getAllLocal(userId: String?, credentialId: String? = null, fromTicks: Long, toTicks: Long): EventData {
        var events = CacheHelper.instance.getAll<Event>()

        // Cache miss: load from the database and fill the cache
        if (events.isEmpty()) events = LocalRepoBase.getAll<Event>()

        events = doAfterGet(events)

        return EventData().apply {
            events?.filter {
                userId == it.userId && (credentialId == null || credentialId == it.credentialId)
            }?.filter {
                // Both ends are inclusive: with fromTicks 100 and toTicks 200, events at 100 and
                // 200 are kept and one at 201 is dropped.
                fromTicks <= it.timestamp && it.timestamp <= toTicks
            }.apply {

                // Inside this apply the receiver is the filtered list, so this and size refer to
                // it, while dataCapacity and dataList resolve to the enclosing EventData.
                if (!isNullOrEmpty()) {
                    dataCapacity = this!!.size.toLong()
                    dataList = this
                }
            }

        }
    }

    override suspend fun getEventLocalLogs(
        credentialId: String?,
        userId: String?,
        fromTicks: Long,
        toTicks: Long,
    ): EventData {
        // The resend is awaited before local events are read, so it delays the local result.
        AppUtils.resendAccessReportAndDeviceSetting()
        return getAllLocal(userId, credentialId, fromTicks, toTicks)
    }

    override suspend fun getEventLogs(fromTicks: Long, toTicks: Long, startIndex: Int, limit: Int): EventData {
        Log.d(this@EventReportingImpl, "=== GET EVENT LOGS ===")
        Log.d("getEventLogs", "====== fromTicks: $fromTicks, toTicks: $toTicks, startIndex: $startIndex, limit: $limit ======")
        val userId = getActiveUserId()
        val eventList = ArrayList<Event>()
        val eventData = EventData()

        Log.d(
            this@EventReportingImpl,

            "getEventLogs...offline mode=" + Base.context.isOfflineMode
        )

        // In offline mode the remote call is skipped and the result holds only local events.
        if (!Base.context.isOfflineMode) {
            val filterData = FilterData(startIndex, limit, "DESC", EventReportOrderBy.TimeStamp)
            val data = eventReportRemoteRepo.fetchAll(
                userId = userId,
                credentialId = null,
                fromTicks = fromTicks,
                toTicks = toTicks,
                filter = filterData,
                operation = EventFilterType.USERS
            )
            if (data.dataList.isNotEmpty()) eventList.addAll(data.dataList)

            eventData.dataCapacity = data.dataCapacity
            eventData.dataList = data.dataList
        }
        //Get local event
        getAllLocal(userId, fromTicks = fromTicks, toTicks = toTicks).also {
            Log.d(
                this@EventReportingImpl,
                "getEventLogs...get local item: count = ${it.dataCapacity}"
            )
            // Remote events come first, then local ones: 20 remote and 3 local events give a list
            // of 23 with the local events at the end. startIndex and limit apply only to the
            // remote page, and every local match is appended.
            if (it.dataCapacity > 0) {
                val data = ArrayList<Event>()
                // The remote list is copied only when the remote side reported a positive
                // dataCapacity.
                if (eventData.dataCapacity > 0) data.addAll(eventData.dataList)
                data.addAll(it.dataList)
                eventData.dataCapacity += it.dataCapacity
                eventData.dataList = data
            }
        }

        return eventData
    }

    override suspend fun getEventLogs(fromTicks: Long, toTicks: Long): EventData {
        // First remote page of up to 500 events, plus all local matches.
        val startIndex = 0
        val limit = 500
        return getEventLogs(fromTicks, toTicks, startIndex, limit)
    }


    override suspend fun getEventLogsOnline(
        credentialId: String?,
        userId: String?,
        fromTicks: Long,
        toTicks: Long,
        startIndex: Int,
        limit: Int,
    ): EventData {
        Log.d(this@EventReportingImpl, "=== GET EVENT LOGS ===")
        Log.d("getEventLogs", "====== fromTicks: $fromTicks, toTicks: $toTicks, startIndex: $startIndex, limit: $limit ======")
        val eventList = ArrayList<Event>()
        val eventData = EventData()

        Log.d(
            this@EventReportingImpl,

            "getEventLogs...offline mode=" + Base.context.isOfflineMode
        )

        // Unlike getEventLogs, there is no fallback to local events here.
        if (!networkAdapter.isConnected() || Base.context.isOfflineMode) return eventData

        val filterData = FilterData(startIndex, limit, "DESC", EventReportOrderBy.TimeStamp)
        // A null userId falls back to the active user; a non-null credentialId switches the filter
        // type to BUILDING_ACCESSES, otherwise USERS is used.
        val data = eventReportRemoteRepo.fetchAll(
            userId = userId ?: getActiveUserId(),
            credentialId = credentialId,
            fromTicks = fromTicks,
            toTicks = toTicks,
            filter = filterData,
            operation =
            if (credentialId != null) EventFilterType.BUILDING_ACCESSES
            else EventFilterType.USERS
        )

        if (data.dataList.isNotEmpty()) eventList.addAll(data.dataList)
        eventData.dataCapacity = data.dataCapacity
        eventData.dataList = eventList

        return eventData
    }

    override suspend fun sendEventReport(
        credential: Credential,
        sensor: Sensor,
        bleGui: String?,
        accessReportInfo: AccessReportInfo?,
    ) {
        if (accessReportInfo == null) return

        val accessReport = accessReportInfo

        Log.d(
            this@EventReportingImpl, "begin send report -> " +
                    "${credential.id}, ${sensor.id}, ${accessReport.transactionId}"
        )

        // When the sensor's response UI type for this BLE value fails the GENERATE_ACCESS_LOG
        // check, the report is dropped without logging.
        if (!Sensor.checkResponseMode(
                sensor.getResponseUiType(bleGui),
                ResponseUIType.GENERATE_ACCESS_LOG
            )
        ) return

        val msg = EventReportingDomainHelper().createEventReport(credential, sensor, accessReport)
        // A null message is logged with the credential, sensor and open-door request, and nothing
        // is sent.
        if (msg == null) {
            Log.e(
                this@EventReportingImpl,
                "create event report error: creId=${credential.id}, sensor=${sensor.id}, request=${accessReport.openDoorRequest}"
            )
            return
        }
        eventReportRemoteRepo.send(msg)
    }
}
