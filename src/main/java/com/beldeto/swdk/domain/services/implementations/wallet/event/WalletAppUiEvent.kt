package com.beldeto.swdk.domain.services.implementations.wallet.event

import com.beldeto.swdk.domain.entities.event.wallet.EventStats
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventResult
import com.beldeto.swdk.domain.services.contracts.wallet.event.IWalletAppUiEvent
import com.beldeto.swdk.utils.logs.Log

internal class WalletAppUiEvent : WalletTrackingEventBase<EventStats>(), IWalletAppUiEvent {
    /**
     * Stats: UserID: {User ID} - ErrorCode: {Error code} - ErrorDescription: {Error description}
     * @param event Collect statistic of screen
     */
    override fun post(event: EventStats) {
        // Events with result NONE are neither logged nor sent.
        if (event.eventResult != EventResult.NONE) {
            Log.d(
                tag = event.tag.ifEmpty { "App UI Event" },
                message = "Stats: UserID: ${event.userId} - ErrorCode: ${event.errorCode} - ErrorDescription: ${event.errorDescription}"
            )

            sendNoWait(event)
        }
    }

    /**
     * Summary: total time (ms): {Total time in millisecond}
     * @param event Collect summary data statistic of screen
     */
    override fun summaryTag(event: EventStats) {
        // Same NONE filter as post, but the tag is used as is, with no fallback when empty.
        if (event.eventResult != EventResult.NONE) {
            Log.d(
                tag = event.tag,
                message = "Summary: total time (ms): ${event.getTotalTimeMs()}"
            )

            sendNoWait(event)
        }
    }
}
