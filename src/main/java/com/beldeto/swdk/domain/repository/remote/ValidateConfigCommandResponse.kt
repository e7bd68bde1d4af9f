/*
 * Wraps a Sabre command check as a callable object. It holds the request, and when invoked with a
 * request owner it POSTs that request through the repository's sabreCommandApi and returns the API
 * response.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseSabreCmdCheckResponse
import com.beldeto.swdk.serverapi.models.SabreCmdCheckRequest

internal class ValidateConfigCommandResponse(
  private val impl: SensorRemoteRepoImpl,
  private val sabreCmdCheckRequest: SabreCmdCheckRequest
) {
  suspend operator fun invoke(owner: RequestOwner): APIResponseSabreCmdCheckResponse {
    return impl.sabreCommandApi.checkCmdUsingPOST(sabreCmdCheckRequest, owner)
  }
}
