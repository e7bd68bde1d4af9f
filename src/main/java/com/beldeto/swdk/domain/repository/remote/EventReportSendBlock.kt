/*
 * Sends one event report: each call builds an EventApi on the repo's basePath and posts the stored
 * request with the given owner.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.apis.EventApi
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.EventReportRequest
import com.beldeto.swdk.serverapi.models.EventReportResponse

internal class EventReportSendBlock(
    private val impl: EventReportRemoteRepoImpl,
    private val reportRequest: EventReportRequest
) {
    suspend operator fun invoke(owner: RequestOwner): EventReportResponse? {
        val eventApi = EventApi(impl.basePath)
        val model = eventApi.createEventReportUsingPOST(reportRequest, owner)
        // Only the response's data is returned, and it may be null.
        return model.data
    }
}
