/*
 * Wraps event-log queries on the IEventReporting service so every call runs inside
 * checkSessionAndHandle, tagged with its operation name, and returns EventData or null. The
 * queries cover local logs for a user, a time window with or without paging, and a paged online
 * lookup for a user.
 */
package com.beldeto.swdk.baseCore

import com.beldeto.swdk.domain.entities.event.reporting.EventData
import com.beldeto.swdk.domain.services.contracts.IEventReporting

abstract class EventLogBaseService : ApplicationBaseCore() {

    /**
     * Resolved once, on first access, then cast to IEventReporting; the cast throws
     * ClassCastException if the registered object is of another type.
     */
    private val eventReportSvc by lazy { service(IEventReporting::class) as IEventReporting }

    /**
     * Because credentialId comes first with a default, callers that skip it must pass the
     * remaining arguments by name.
     */
    suspend fun getEventLocalLogs(
        credentialId: String? = null,
        userId: String,
        fromTicks: Long,
        toTicks: Long
    ): EventData? {
        return checkSessionAndHandle("getEventLocalLogs") {
            eventReportSvc.getEventLocalLogs(
                credentialId,
                userId,
                fromTicks,
                toTicks
            )
        }
    }

    suspend fun getEventLogs(fromTicks: Long, toTicks: Long): EventData? {
        return checkSessionAndHandle("getEventLogs") {
            eventReportSvc.getEventLogs(fromTicks, toTicks)
        }
    }

    /**
     * This overload shares the operation name getEventLogs with the unpaged one, so that tag alone
     * does not tell them apart.
     */
    suspend fun getEventLogs(
        fromTicks: Long, toTicks: Long,
        startIndex: Int,
        limit: Int
    ): EventData? {
        return checkSessionAndHandle("getEventLogs") {
            eventReportSvc.getEventLogs(
                fromTicks,
                toTicks,
                startIndex,
                limit
            )
        }
    }

    suspend fun getEventLogsOnline(
        credentialId: String? = null,
        userId: String,
        fromTicks: Long,
        toTicks: Long,
        startIndex: Int,
        limit: Int
    ): EventData? {
        return checkSessionAndHandle("getEventLogsOnline") {
            eventReportSvc.getEventLogsOnline(
                credentialId,
                userId,
                fromTicks,
                toTicks,
                startIndex,
                limit
            )
        }
    }
}
