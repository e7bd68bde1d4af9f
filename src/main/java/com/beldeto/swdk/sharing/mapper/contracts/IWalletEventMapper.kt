/*
 * Pairs stored wallet tracking events with the EventStats entity and adds a further conversion
 * that builds an outgoing wallet event tracking request from that same entity.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.database.models.WalletTrackingEventDb
import com.beldeto.swdk.domain.entities.event.wallet.EventStats
import com.beldeto.swdk.serverapi.extends.models.WalletEventTrackingRequestDto
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface IWalletEventMapper : IDbEntityMapper<WalletTrackingEventDb, EventStats> {
    fun fromEntityToRequestDto(entity: EventStats): WalletEventTrackingRequestDto
}
