/*
 * Sends a Sabre command result request to the command API with PUT, for one user, and returns the
 * response, which may be null.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.models.APIResponseSabreCmdResponse
import com.beldeto.swdk.serverapi.models.SabreCmdResultRequest

internal suspend fun SensorRemoteRepoImpl.decryptDataCommandResponse(
    userId: String,
    sabreCmdResultRequest: SabreCmdResultRequest
): APIResponseSabreCmdResponse? {
    return userLevelReq(userId = userId) { reqOwner ->
        sabreCommandApi.getResultUsingPUT(body = sabreCmdResultRequest, reqOwner = reqOwner)
    }
}
