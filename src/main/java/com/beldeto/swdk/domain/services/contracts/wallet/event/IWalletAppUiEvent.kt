package com.beldeto.swdk.domain.services.contracts.wallet.event

import com.beldeto.swdk.domain.entities.event.wallet.EventStats

/**
 * Interface for tracking events related to Wallet's App UI interactions
 */
interface IWalletAppUiEvent : IWalletTrackingEvent<EventStats> {
    /**
     * Summarizes the given event.
     *
     * @param event The EventStats object containing the event details.
     */
    fun summaryTag(event: EventStats)
}
