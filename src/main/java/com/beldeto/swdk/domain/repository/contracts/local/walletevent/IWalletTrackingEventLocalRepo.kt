/*
 * Binds the local repository contract to EventStats, the same type the app UI event contract uses,
 * so both expose identical inherited members.
 */
package com.beldeto.swdk.domain.repository.contracts.local.walletevent

import com.beldeto.swdk.domain.entities.event.wallet.EventStats
import com.beldeto.swdk.domain.repository.contracts.local.ILocalRepo

interface IWalletTrackingEventLocalRepo : ILocalRepo<EventStats>
