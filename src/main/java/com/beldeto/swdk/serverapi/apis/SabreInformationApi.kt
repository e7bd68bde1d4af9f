/*
 * Wraps three GET endpoints under /v3/sys/sabre-info as suspend calls built on ApiClient. Each
 * method fills a query map and a header map, packs them with a path into a RequestConfig, and
 * passes that to the inherited request with a null body and the optional RequestOwner. It then
 * returns the result of handleResponse for the declared type. Calls share no state beyond the base
 * path supplier given to ApiClient, so they can run in any order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponse
import com.beldeto.swdk.serverapi.models.APIResponseSabreFactoryResponse
import com.beldeto.swdk.serverapi.models.SabreFactoryResponseModel

/**
 * basePath is a suspend supplier handed straight to ApiClient; this class keeps no fields of its
 * own.
 */
class SabreInformationApi(basePath: suspend () -> String) : ApiClient(basePath) {
    suspend fun filterUsingGET24(
        limit: String?,
        order: String?,
        start: String?,
        macAddress: String? = null,
        orderBy: String? = null,
        originalWifiMacAddress: String? = null,
        prePersonalizationStatus: String? = null,
        auth: RequestOwner? = null
    ): APIResponse {
        val localVariableBody: Any? = null
        // A null argument maps to an empty list rather than a missing key, so all seven keys are
        // always present here. For example, limit = "10" with everything else null gives "limit"
        // to ["10"] and six empty lists.
        val localVariableQuery = mapOf(
            "limit" to listOfNotNull(limit?.toString()),
            "macAddress" to listOfNotNull(macAddress?.toString()),
            "order" to listOfNotNull(order?.toString()),
            "orderBy" to listOfNotNull(orderBy?.toString()),
            "originalWifiMacAddress" to listOfNotNull(originalWifiMacAddress?.toString()),
            "prePersonalizationStatus" to listOfNotNull(prePersonalizationStatus?.toString()),
            "start" to listOfNotNull(start?.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The {?...} template in the path is not expanded in this method; the parameter values
        // travel only through query.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sys/sabre-info/search{?limit,macAddress,order,orderBy,originalWifiMacAddress,prePersonalizationStatus,start}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // The type argument of request is the same type this method returns, and handleResponse's
        // result is returned without further change.
        return request<APIResponse>(
            localVariableConfig,
            localVariableBody,
            auth
        ).handleResponse()
    }

    suspend fun getSabreInfoUsingGET(
        bleMacAddress: String?,
        deviceType: Int,
        originalWifiMacAddress: String?,
        auth: RequestOwner? = null
    ): APIResponseSabreFactoryResponse {
        val localVariableBody: Any? = null
        // deviceType is a non-null Int, so its list always holds one element, e.g. 3 becomes
        // ["3"]; the two MAC parameters may give empty lists.
        val localVariableQuery = mapOf(
            "bleMacAddress" to listOfNotNull(bleMacAddress?.toString()),
            "deviceType" to listOfNotNull(deviceType.toString()),
            "originalWifiMacAddress" to listOfNotNull(originalWifiMacAddress?.toString())
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sys/sabre-info{?bleMacAddress,deviceType,originalWifiMacAddress}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        return request<APIResponseSabreFactoryResponse>(
            localVariableConfig,
            localVariableBody,
            auth
        ).handleResponse()
    }

    suspend fun getUsingGET8(
        sabreFactoryKey: Long,
        auth: RequestOwner? = null
    ): SabreFactoryResponseModel {
        val localVariableBody: Any? = null
        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // Only this method sets Content-Type, even though the body is null; the other two send an
        // empty header map.
        localVariableHeaders["Content-Type"] = "application/json"
        // The key is inserted as its decimal string, e.g. 42 gives /v3/sys/sabre-info/42, and a
        // negative key keeps its leading minus sign.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sys/sabre-info/{sabreFactoryKey}".replace("{" + "sabreFactoryKey" + "}", "$sabreFactoryKey"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        return request<SabreFactoryResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth
        ).handleResponse()
    }
}
