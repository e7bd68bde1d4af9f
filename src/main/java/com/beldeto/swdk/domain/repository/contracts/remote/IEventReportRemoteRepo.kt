/*
 * Declares remote event reporting: fetching events in a tick range with filters, and sending or
 * resending reports.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.entities.event.reporting.Event
import com.beldeto.swdk.domain.entities.event.reporting.EventData
import com.beldeto.swdk.domain.entities.event.reporting.enums.EventFilterType

interface IEventReportRemoteRepo : IRemoteRepo<Event> {
    /**
     * Overloads the inherited no-argument fetchAll, and credentialId may be null.
     */
    suspend fun fetchAll(
        userId: String,
        credentialId: String?,
        fromTicks: Long,
        toTicks: Long,
        filter: FilterData,
        operation: EventFilterType
    ): EventData
    /**
     * save defaults to true.
     */
    suspend fun send(report: Event, save: Boolean = true): Boolean
    suspend fun resend()
}
