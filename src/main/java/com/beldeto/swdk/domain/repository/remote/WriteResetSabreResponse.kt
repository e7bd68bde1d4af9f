/*
 * Packages a Sabre factory-reset request as a callable object. Invoking it with a request owner
 * POSTs the stored request through the repository's sabreResetFactoryApi, and the returned
 * response may be null.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseSabreCmdResponse
import com.beldeto.swdk.serverapi.models.SabreResetFactoryRequest

internal class WriteResetSabreResponse(
  private val impl: SensorRemoteRepoImpl,
  private val sabreRequest: SabreResetFactoryRequest
) {
  suspend operator fun invoke(owner: RequestOwner): APIResponseSabreCmdResponse? {
    return impl.sabreResetFactoryApi.resetFactoryUsingPOST(sabreRequest, owner)
  }
}
