/*
 * Binds the local repository contract to EventStats, the same type that the tracking-event
 * contract in this package uses.
 */
package com.beldeto.swdk.domain.repository.contracts.local.walletevent

import com.beldeto.swdk.domain.entities.event.wallet.EventStats
import com.beldeto.swdk.domain.repository.contracts.local.ILocalRepo

interface IWalletAppUiEventLocalRepo : ILocalRepo<EventStats>
