/*
 * Wraps two GET endpoints of a firmware-transaction service on top of ApiClient: a filtered search
 * by firmware key and a lookup of one transaction by its key. Each method builds a query map and a
 * header map, then packs them with the method and path into a RequestConfig. It passes that config
 * and the optional RequestOwner to the inherited request call and returns what handleResponse
 * gives back.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.FirmwareTransactionResponseDocs
import com.beldeto.swdk.serverapi.models.ListFirmwareTransactionResponseDocs

class FirmwareTransactionApi(basePath: suspend () -> String) : ApiClient(basePath) {
    suspend fun filterUsingGET7(firmwareKey: Long, order: String?, limit: Int? = null, orderBy: String? = null, start: Int? = null, auth: RequestOwner? = null): ListFirmwareTransactionResponseDocs {
        // listOfNotNull turns an omitted optional into an empty list under its key, while
        // firmwareKey always yields one value.
        val localVariableQuery: Map<String, List<String>> = mapOf("firmwareKey" to listOfNotNull(firmwareKey.toString()), "limit" to listOfNotNull(limit?.toString()), "order" to listOfNotNull(order), "orderBy" to listOfNotNull(orderBy), "start" to listOfNotNull(start?.toString()))

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig(RequestMethod.GET, "/v3/firmware-transaction/search{?firmwareKey,limit,order,orderBy,start}", localVariableHeaders, localVariableQuery)

        return request<ListFirmwareTransactionResponseDocs>(localVariableConfig, auth = auth).handleResponse()
    }

    suspend fun getTransactionUsingGET(transactionKey: Long, auth: RequestOwner? = null): FirmwareTransactionResponseDocs {
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf<String, String>("Content-Type" to "application/json")

        // The key is spliced into the path as text, so 42 gives /v3/firmware-transaction/42.
        val localVariableConfig = RequestConfig(RequestMethod.GET, "/v3/firmware-transaction/{transactionKey}".replace("{" + "transactionKey" + "}", "$transactionKey"), localVariableHeaders, localVariableQuery)

        return request<FirmwareTransactionResponseDocs>(localVariableConfig, auth = auth).handleResponse()
    }

}
