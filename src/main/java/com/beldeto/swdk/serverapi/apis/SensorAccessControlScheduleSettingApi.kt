/*
 * Wraps the server's sensor access-control schedule endpoints under
 * /v3/sensor/access-control/schedule as suspend calls for creating, updating, deleting, listing
 * and fetching schedules. Each method follows the same path: it gathers a body, a query map and
 * headers into a RequestConfig, passes them with the optional RequestOwner to the inherited
 * request<T>, and then turns the Response variant into a return value or an exception. Success
 * yields the decoded body, and client or server errors rethrow the swdkError they carry. The
 * methods share no state beyond the base-path supplier handed to ApiClient, so they can be called
 * in any order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse
import com.beldeto.swdk.serverapi.models.SensorACScheduleAddingRequest
import com.beldeto.swdk.serverapi.models.SensorACScheduleListResponseModel
import com.beldeto.swdk.serverapi.models.SensorACScheduleResponseModel
import com.beldeto.swdk.serverapi.models.SensorACScheduleUpdateRequest

/**
 * The base path is a suspend supplier rather than a fixed string, and it is forwarded unchanged to
 * ApiClient.
 */
class SensorAccessControlScheduleSettingApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * POSTs the adding request as the JSON body to the collection path and returns the schedule
     * model that the server sends back.
     */
    suspend fun checkAndCreateSensorAcScheduleUsingPOST(
        sensorACScheduleAddingRequest: SensorACScheduleAddingRequest,
        auth: RequestOwner? = null,
    ): SensorACScheduleResponseModel {
        val localVariableBody = sensorACScheduleAddingRequest
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf("Content-Type" to "application/json")
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/sensor/access-control/schedule",
            headers = localVariableHeaders,
            params = localVariableQuery
        )

        val response = request<SensorACScheduleResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth,
        )

        // A 4xx or 5xx reply never returns a value, so callers must catch the swdkError thrown
        // here to handle rejected requests.
        return when (response) {
            is Response.Success -> response.body()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * PUTs the update request to the path for one schedule, which is selected by key, and returns
     * the server's resulting model.
     */
    suspend fun checkAndUpdateSensorAcScheduleUsingPUT(
        sensorAcScheduleKey: Long,
        sensorACScheduleUpdateRequest: SensorACScheduleUpdateRequest,
        auth: RequestOwner? = null,
    ): SensorACScheduleResponseModel {
        val localVariableBody = sensorACScheduleUpdateRequest
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf("Content-Type" to "application/json")
        // The {sensorAcScheduleKey} placeholder is replaced with the key's decimal text, so key 42
        // gives /v3/sensor/access-control/schedule/42 and key -5 gives .../schedule/-5.
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/sensor/access-control/schedule/{sensorAcScheduleKey}".replace(
                "{" + "sensorAcScheduleKey" + "}", "$sensorAcScheduleKey"
            ),
            headers = localVariableHeaders,
            params = localVariableQuery
        )

        val response = request<SensorACScheduleResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth,
        )

        return when (response) {
            is Response.Success -> response.body()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Sends a DELETE to the keyed schedule path and returns the server's DeleteSuccessResponse.
     */
    suspend fun deleteSensorAcScheduleByKeyUsingDELETE(
        sensorAcScheduleKey: Long,
        auth: RequestOwner? = null,
    ): DeleteSuccessResponse {
        // No body is sent, yet the JSON Content-Type header below is still set, as it is in the
        // other keyed calls.
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf("Content-Type" to "application/json")
        val localVariableConfig = RequestConfig(
            RequestMethod.DELETE,
            "/v3/sensor/access-control/schedule/{sensorAcScheduleKey}".replace(
                "{" + "sensorAcScheduleKey" + "}", "$sensorAcScheduleKey"
            ),
            headers = localVariableHeaders,
            params = localVariableQuery
        )

        val response =
            request<com.beldeto.swdk.serverapi.models.DeleteSuccessResponse>(
                localVariableConfig,
                localVariableBody,
                auth,
            )

        return when (response) {
            is Response.Success -> response.body()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * limit and start have no defaults, so every caller must pass them explicitly, even when the
     * value is null; the remaining filters may be left out.
     */
    suspend fun filterUsingGET16(
        limit: kotlin.String?,
        start: kotlin.String?,
        name: kotlin.String? = null,
        order: kotlin.String? = null,
        orderBy: kotlin.String? = null,
        readerKey: Long? = null,
        auth: RequestOwner? = null,
    ): SensorACScheduleListResponseModel {
        val localVariableBody = null
        // listOfNotNull turns each argument into zero or one values, so a null filter maps to an
        // empty list and not to a "null" string. For example, readerKey 7 becomes ["7"], and a
        // null name becomes [].
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "limit" to listOfNotNull(limit),
            "name" to listOfNotNull(name),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "readerKey" to listOfNotNull(readerKey?.toString()),
            "start" to listOfNotNull(start),
        )
        // Unlike the other four methods, this GET adds no Content-Type header.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The path keeps the {?limit,...,start} template text as written, and the query values
        // travel separately in params.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sensor/access-control/schedule/fetch{?limit,name,order,orderBy,readerKey,start}",
            headers = localVariableHeaders,
            params = localVariableQuery
        )

        val response =
            request<com.beldeto.swdk.serverapi.models.SensorACScheduleListResponseModel>(
                localVariableConfig,
                localVariableBody,
                auth,
            )

        return when (response) {
            is Response.Success -> response.body()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

    /**
     * Fetches a single schedule by key, using the same placeholder substitution as the update and
     * delete calls.
     */
    suspend fun getByKeyUsingGET8(
        sensorAcScheduleKey: Long,
        auth: RequestOwner? = null,
    ): SensorACScheduleResponseModel {
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> =
            mutableMapOf("Content-Type" to "application/json")
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sensor/access-control/schedule/{sensorAcScheduleKey}".replace(
                "{" + "sensorAcScheduleKey" + "}", "$sensorAcScheduleKey"
            ),
            headers = localVariableHeaders,
            params = localVariableQuery
        )

        val response = request<SensorACScheduleResponseModel>(
            localVariableConfig, localVariableBody, auth,
        )

        // The result is mapped exactly as in the other methods, so a missing or forbidden key
        // surfaces as a thrown swdkError rather than a null.
        return when (response) {
            is Response.Success -> response.body()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
