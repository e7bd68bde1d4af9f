/*
 * Calls one reader-connectivity GET endpoint through the inherited ApiClient: the method builds a
 * RequestConfig, takes a number from nextNumber, sends it with the optional auth owner and returns
 * what handleResponse makes of the reply.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ReaderConnectivityResponse

class ReaderConnectivityApi(
    basePath: suspend () -> String,
) : ApiClient(basePath) {

    /**
     * Fetches the connectivity state of the reader identified by [readerKey].
     */
    @Throws(ServerException::class)
    suspend fun getByReaderUsingGET(readerKey: kotlin.Long, auth: RequestOwner? = null) : ReaderConnectivityResponse {
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
                path = "/v3/reader-connectivity/{readerKey}".replace("{readerKey}", "${readerKey}"),
                    headers = emptyMap<String, String>() + mapOf(
                "Content-Type" to "application/json"
                ),
            query = emptyMap()
        )

        val id = nextNumber
        // A GET carries no body, so null is passed; the id read just above goes with this request.
        val response = request<ReaderConnectivityResponse>(localVariableConfig, null, id, auth)
        return response.handleResponse()
    }


}
