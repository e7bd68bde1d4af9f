package com.beldeto.swdk.contract

import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.Event
import com.beldeto.swdk.model.LazyArray

/**
 * Both overloads bound results by fromTicks and toTicks. The paged one adds startIndex and limit
 * and answers with a LazyArray rather than an Array, so callers handle two result types.
 */
interface EventLogService {
    /**
     * This method is used get get all event
     *
     * @param fromTicks: filter with event startTime > fromTicks value
     * @param toTicks: filter with event endTime < toTicks value
     * @param callback invoked when done.
     */
    fun getEventLogs(
        fromTicks: Long,
        toTicks: Long,
        callback: (Array<Event>?, ErrorDetail?) -> Unit,
    )

    /**
     * This method is used get get all event with limit params - for paging
     *
     * @param fromTicks: filter with event startTime > fromTicks value
     * @param toTicks: filter with event endTime < toTicks value
     * @param callback invoked when done.
     */
    fun getEventLogs(
        fromTicks: Long,
        toTicks: Long,
        startIndex: Int,
        limit: Int,
        callback: (LazyArray<Event>?, ErrorDetail?) -> Unit,
    )
}
