/*
 * Binds the local repository contract to ApiEventStats and adds nothing beyond the inherited
 * members.
 */
package com.beldeto.swdk.domain.repository.contracts.local.walletevent

import com.beldeto.swdk.domain.entities.event.wallet.ApiEventStats
import com.beldeto.swdk.domain.repository.contracts.local.ILocalRepo

interface IWalletApiEventLocalRepo : ILocalRepo<ApiEventStats>
