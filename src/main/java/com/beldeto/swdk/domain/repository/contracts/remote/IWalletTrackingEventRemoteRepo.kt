/*
 * Declares one generic suspend call that creates any EventStats subtype for a user.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.event.wallet.EventStats

interface IWalletTrackingEventRemoteRepo : IBaseRemoteRepo {
    suspend fun <T: EventStats> create(userId: String, event: T): Boolean
}
