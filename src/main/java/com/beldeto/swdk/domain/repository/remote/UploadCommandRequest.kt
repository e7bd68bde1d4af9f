/*
 * Binds a SabreCmdRequest to the command-write POST; invoking with a RequestOwner returns the API
 * result without unwrapping its data.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SabreCmdRequest

class UploadCommandRequest(
    private val repo: SensorRemoteRepoImpl,
    private val sabreCmdRequest: SabreCmdRequest,
) {
    suspend operator fun invoke(owner: RequestOwner) =repo.sabreCommandApi.writeCommandUsingPOST(sabreCmdRequest, owner)
}
