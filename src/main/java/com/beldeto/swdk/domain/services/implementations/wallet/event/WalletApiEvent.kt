package com.beldeto.swdk.domain.services.implementations.wallet.event

import com.beldeto.swdk.domain.entities.event.wallet.ApiEventStats
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventResult
import com.beldeto.swdk.domain.services.contracts.wallet.event.IWalletApiEvent
import com.beldeto.swdk.utils.logs.Log

internal class WalletApiEvent : WalletTrackingEventBase<ApiEventStats>(), IWalletApiEvent {
    /**
     * Stats: RequestUrl: {Request url} - Result: {Result of API} - ErrorCode: {Error code} - Time (ms): {Total time in millisecond}
     * @param event Collect statistic of API calling
     */
    override fun post(event: ApiEventStats) {
        // Only the log line depends on the result; events with result NONE are still sent below.
        if (event.eventResult != EventResult.NONE) {
            Log.d(
                tag = event.tag.ifEmpty { "API Event" },
                message = "Stats: RequestUrl: ${event.requestUrl} - Result: ${event.eventResult} - ErrorCode: ${event.errorCode} - Time (ms): ${event.getTotalTimeMs()}"
            )
        }

        // Runs for every event, including those with result NONE.
        sendNoWait(event)
    }
}
