/*
 * Binds IBaseMapper to the event report response, the Event domain entity and EventReportDb, and
 * adds a way to turn an Event into an outgoing request.
 */
package com.beldeto.swdk.sharing.mapper.contracts.access.report

import com.beldeto.swdk.database.models.EventReportDb
import com.beldeto.swdk.domain.entities.event.reporting.Event
import com.beldeto.swdk.serverapi.models.EventReportRequest
import com.beldeto.swdk.serverapi.models.EventReportResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IEventReportMapper:IBaseMapper<EventReportResponse, Event, EventReportDb> {
    /**
     * Builds the EventReportRequest sent to the server from an Event; the request type is not
     * among the base contract's type parameters.
     */
    fun entityToRequestDto(event: Event) : EventReportRequest
}
