package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponsestring

class UserApi : ApiClient() {

    @Suppress("LongMethod")
    @Throws(ServerException::class)
    
    suspend fun deleteUsingDELETE23(
        userId: Long,
        auth: RequestOwner?
    ): APIResponsestring {
        // The Long id is substituted into the path as plain digits, so no escaping is needed;
        // userId 42 gives "/v3/user/42".
        val requestConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/user/{userId}".replace("{userId}", userId.toString()),
            headers = mapOf("Content-Type" to "application/json"),
        )

        // Builds the URL, sends the call, maps error statuses to ServerException and decodes the body.
        return request<APIResponsestring>(requestConfig, auth)
    }

}
