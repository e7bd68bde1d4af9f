package com.beldeto.swdk.domain.services.contracts.wallet.event

import com.beldeto.swdk.domain.entities.event.wallet.ApiEventStats

/**
 * Interface for tracking events related to Wallet's API interactions
 */
interface IWalletApiEvent : IWalletTrackingEvent<ApiEventStats>
