package com.beldeto.swdk.domain.services.contracts.wallet.event

import com.beldeto.swdk.domain.entities.event.wallet.EventStats
import com.beldeto.swdk.domain.services.contracts.IBase

/**
 * Bounding T by EventStats ties each tracker to its own stats type.
 */
interface IWalletTrackingEvent<T: EventStats> : IBase {

    /**
     * Posts the given event.
     *
     * @param event The event to be posted.
     */
    fun post(event: T)

    /**
     * Unlike post, this suspends, so it can only be called from a coroutine.
     */
    suspend fun resend()
}
