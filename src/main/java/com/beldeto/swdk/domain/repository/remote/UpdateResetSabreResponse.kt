/*
 * Binds a SabreCmdResultRequest to the factory-reset result PUT, so callers supply just the
 * RequestOwner and get the raw API result.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SabreCmdResultRequest

class UpdateResetSabreResponse(
    private val repo: SensorRemoteRepoImpl,
    private val sabreCmd: SabreCmdResultRequest,
) {
    suspend operator fun invoke(owner: RequestOwner) = repo.sabreResetFactoryApi.getResultUsingPUT3(sabreCmd, owner)
}
