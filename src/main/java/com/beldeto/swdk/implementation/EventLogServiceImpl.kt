/*
 * Adapts the application-layer event log service to the public contract. Each call runs the
 * service query on the IO scope through ScopesExt.runOnIO and hands the mapped result, or an
 * ErrorDetail, to the caller's callback. The backing service instance is fetched lazily on first
 * use.
 */
package com.beldeto.swdk.implementation

import com.beldeto.swdk.contract.EventLogService
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.Event
import com.beldeto.swdk.model.LazyArray
import com.beldeto.swdk.utils.Mapper.map
import com.beldeto.swdk.utils.ScopesExt

internal class EventLogServiceImpl : EventLogService {
    private val service: com.beldeto.swdk.application.services.EventLogService by lazy {
        com.beldeto.swdk.application.services.EventLogService.instance
    }

    override fun getEventLogs(
        fromTicks: Long,
        toTicks: Long,
        startIndex: Int,
        limit: Int,
        callback: (LazyArray<Event>?, ErrorDetail?) -> Unit
    ) {
        // Paged query: the result is mapped to a public LazyArray only when it is non-null, and
        // the error is passed through unchanged.
        ScopesExt.runOnIO({
            service.getEventLogs(fromTicks, toTicks, startIndex, limit)
        }) { result, error ->
            callback(result?.let { result.map() }, error)
        }
    }

    override fun getEventLogs(
        fromTicks: Long,
        toTicks: Long,
        callback: (Array<Event>?, ErrorDetail?) -> Unit
    ) {
        ScopesExt.runOnIO({
            // Unpaged query: the mapped result's datas become a plain array, and a null at any
            // step yields a null array.
            val events = service.getEventLogs(fromTicks, toTicks)?.map()
            events?.datas?.toTypedArray()
        }, callback)
    }

}
