/*
 * Posts a Sabre command request to the DESFire command endpoint for one user and returns the API
 * response, or null.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.models.APIResponseSabreCmdResponse
import com.beldeto.swdk.serverapi.models.SabreCmdRequest

internal suspend fun SensorRemoteRepoImpl.desfireAuthCommandResponse(
    userId: String,
    sabreCmdRequest: SabreCmdRequest
): APIResponseSabreCmdResponse? {
    return userLevelReq(userId = userId) { reqOwner ->
        sabreCommandApi.procesDesfireCommandUsingPOST(
            body = sabreCmdRequest,
            reqOwner = reqOwner
        )
    }
}
