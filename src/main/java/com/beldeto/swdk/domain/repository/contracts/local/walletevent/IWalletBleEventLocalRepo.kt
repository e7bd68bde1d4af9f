/*
 * Binds the generic local repository contract to BleEventStats and adds no members of its own.
 */
package com.beldeto.swdk.domain.repository.contracts.local.walletevent

import com.beldeto.swdk.domain.entities.event.wallet.BleEventStats
import com.beldeto.swdk.domain.repository.contracts.local.ILocalRepo

interface IWalletBleEventLocalRepo : ILocalRepo<BleEventStats>
