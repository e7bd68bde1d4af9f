package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseSensorConfTemplateFullResponse
import com.beldeto.swdk.serverapi.models.ListSensorConfTemplateResponseDocs
import com.beldeto.swdk.serverapi.models.SensorConfTemplateAddingRequest
import com.beldeto.swdk.serverapi.models.SensorConfTemplateFullResponseDocs
import com.beldeto.swdk.serverapi.models.SensorConfTemplateUpdatingRequest

import kotlinx.serialization.encodeToString

/**
 * Each method builds a RequestConfig, sends it through the inherited request function and maps the
 * Response variant to a return value or an exception. basePath is handed to ApiClient as a suspend
 * function, so the base URL is not fixed in this class.
 */
class SensorConfigurationTemplateApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Checks whether a new Sensor Configuration Template can be created
     *
     * @param templateRequest the Sensor Configuration Template to check
     * @param auth owner of the request (optional)
     * @return the raw response body
     */
    @Throws(ServerException::class)
    suspend fun checkCreateConfTemplateUsingPOST(templateRequest: SensorConfTemplateAddingRequest, auth: RequestOwner? = null): String {
        // Encoding runs before the request is built, so a serialization failure throws here and
        // nothing is sent.
        val localVariableBody = ApiClient.json.encodeToString(templateRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // This declares the JSON body produced by ApiClient.json above.
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/sensor-conf-template/check",
                headers = localVariableHeaders,
                query = localVariableQuery
        )

        // The type argument is String, matching the method's return type, so the body is handed
        // back without mapping to a model class.
        val localVariableResponse = request<String>(
                requestConfig = localVariableConfig,
                bodyData = localVariableBody,
                auth = auth
        )

        // Only Success returns a value. Informational and Redirection throw NotImplementedError,
        // which is not a ServerException, so a caller that catches only ServerException lets those
        // escape. Client and server errors throw the swdkError carried by the response.
        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
        }
    }

    /**
     * Checks whether an existing Sensor Configuration Template can be updated
     *
     * @param confTemplateRequest the Sensor Configuration Template to check
     * @param auth owner of the request (optional)
     * @return the raw response body
     */
    @Throws(ServerException::class)
    suspend fun checkUpdateConfTemplateUsingPUT(confTemplateRequest: SensorConfTemplateUpdatingRequest, auth: RequestOwner? = null): String {
        val localVariableBody = ApiClient.json.encodeToString(confTemplateRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // This is the same "/check" path as checkCreateConfTemplateUsingPOST. Only the method
        // differs, PUT here versus POST there.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/sensor-conf-template/check",
                headers = localVariableHeaders,
                query = localVariableQuery
        )

        val localVariableResponse = request<String>(
                requestConfig = localVariableConfig,
                bodyData = localVariableBody,
                auth = auth
        )

        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
        }
    }

    /**
     * Creates a new Sensor Configuration Template
     *
     * @param templateRequest the Sensor Configuration Template to add
     * @param auth owner of the request (optional)
     * @return SensorConfTemplateFullResponseDocs
     */
    @Throws(ServerException::class)
    suspend fun createConfTemplateUsingPOST(templateRequest: SensorConfTemplateAddingRequest, auth: RequestOwner? = null): SensorConfTemplateFullResponseDocs {
        // The same encoding of SensorConfTemplateAddingRequest is used by
        // checkCreateConfTemplateUsingPOST, so one request object can be checked first and then
        // created.
        val localVariableBody = ApiClient.json.encodeToString(templateRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // This path has no "/check" suffix. This POST returns a
        // SensorConfTemplateFullResponseDocs, while the "/check" POST returns a raw String.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/sensor-conf-template",
                headers = localVariableHeaders,
                query = localVariableQuery
        )

        val localVariableResponse = request<SensorConfTemplateFullResponseDocs>(
                requestConfig = localVariableConfig,
                bodyData = localVariableBody,
                auth = auth
        )

        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
        }
    }

    /**
     * Deletes a Sensor Configuration Template
     *
     * @param confTemplateKey Sensor Configuration Template Key
     * @param auth owner of the request (optional)
     * @return the raw response body
     */
    @Throws(ServerException::class)
    suspend fun deleteUsingDELETE12(confTemplateKey: Long, auth: RequestOwner? = null): String {
        // The query is left empty because the only parameter goes into the path.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The key is inserted in its decimal toString form. Key 42 gives
        // "/v3/sensor-conf-template/42", and a negative key keeps its sign, as in
        // "/v3/sensor-conf-template/-7".
        val localVariableConfig = RequestConfig(
                method = RequestMethod.DELETE,
                path = "/v3/sensor-conf-template/{confTemplateKey}".replace("{" + "confTemplateKey" + "}", "$confTemplateKey"),
                headers = localVariableHeaders,
                query = localVariableQuery
        )

        // No body is sent, so the key travels only in the path.
        val localVariableResponse = request<String>(
                requestConfig = localVariableConfig,
                bodyData = null,
                auth = auth
        )

        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
        }
    }

    /**
     * Filter Sensor Configuration Templates with a list of options
     *
     * @param limit Max number of responses that the server can provide
     * @param order Sort order asc/ desc
     * @param start
     * @param commandName The name of the command that is linked to a pipeline template (optional)
     * @param commandStatus The status of the command that is linked to a pipeline template (optional)
     * @param endSyncTime Timestamp that represent the end date to use as filter. (optional)
     * @param hashtags The hashtags associated to a pipeline template (optional)
     * @param name The name of the pipeline template (optional)
     * @param orderBy  (optional)
     * @param sensorName The name of the sensor that is linked to a pipeline template (optional)
     * @param startSyncTime Timestamp that represent the start date to use as filter. (optional)
     * @param auth owner of the request (optional)
     * @return ListSensorConfTemplateResponseDocs
     */
    @Throws(ServerException::class)
    suspend fun filterUsingGET19(limit: kotlin.String?, order: kotlin.String?, start: kotlin.String?, commandName: kotlin.String? = null, commandStatus: kotlin.String? = null, endSyncTime: kotlin.Long? = null, hashtags: kotlin.Array<kotlin.String>? = null, name: kotlin.String? = null, orderBy: kotlin.String? = null, sensorName: kotlin.String? = null, startSyncTime: kotlin.Long? = null, auth: RequestOwner? = null): ListSensorConfTemplateResponseDocs {
        // Every key is always present; absent values give an empty list
        val localVariableQuery: Map<String, List<String>> = mapOf(
                "commandName" to listOfNotNull(commandName),
                "commandStatus" to listOfNotNull(commandStatus),
                "endSyncTime" to listOfNotNull(endSyncTime?.toString()),
                "hashtags" to toMultiValue(hashtags, "multi"),
                "limit" to listOfNotNull(limit),
                "name" to listOfNotNull(name),
                "order" to listOfNotNull(order),
                "orderBy" to listOfNotNull(orderBy),
                "sensorName" to listOfNotNull(sensorName),
                "start" to listOfNotNull(start),
                "startSyncTime" to listOfNotNull(startSyncTime?.toString())
        )
        // This GET sends no body, and unlike the other calls here it sets no Content-Type header.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The braces suffix names the same eleven parameters as the query map. When adding or
        // dropping a filter, change both so they stay matched.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/sensor-conf-template/search{?commandName,commandStatus,endSyncTime,hashtags,limit,name,order,orderBy,sensorName,start,startSyncTime}",
                headers = localVariableHeaders,
                query = localVariableQuery
        )

        val localVariableResponse = request<ListSensorConfTemplateResponseDocs>(
                requestConfig = localVariableConfig,
                bodyData = null,
                auth = auth
        )

        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
        }
    }

    /**
     * Retrieve a Sensor Configuration Template
     *
     * @param confTemplateKey Sensor Configuration Template Key
     * @param auth owner of the request (optional)
     * @return APIResponseSensorConfTemplateFullResponse
     */
    @Throws(ServerException::class)
    suspend fun getConfTemplateUsingGET(confTemplateKey: kotlin.Long, auth: RequestOwner? = null): APIResponseSensorConfTemplateFullResponse {
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // This is the same path as deleteUsingDELETE12. Only the method differs, GET here versus
        // DELETE there.
        val localVariableConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/sensor-conf-template/{confTemplateKey}".replace("{" + "confTemplateKey" + "}", "$confTemplateKey"),
                headers = localVariableHeaders,
                query = localVariableQuery
        )

        // The response is decoded as APIResponseSensorConfTemplateFullResponse, a different type
        // from the SensorConfTemplateFullResponseDocs returned by create and update.
        val localVariableResponse = request<APIResponseSensorConfTemplateFullResponse>(
                requestConfig = localVariableConfig,
                bodyData = null,
                auth = auth
        )

        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
        }
    }

    /**
     * Update an existing Sensor Configuration Template
     *
     * @param confTemplateRequest the Sensor Configuration Template to update
     * @param auth owner of the request (optional)
     * @return SensorConfTemplateFullResponseDocs
     */
    @Throws(ServerException::class)
    suspend fun updateConfTemplateUsingPUT(confTemplateRequest: SensorConfTemplateUpdatingRequest, auth: RequestOwner? = null): SensorConfTemplateFullResponseDocs {
        // The same encoding of SensorConfTemplateUpdatingRequest is used by
        // checkUpdateConfTemplateUsingPUT, so one request object can be checked first and then
        // applied.
        val localVariableBody = ApiClient.json.encodeToString(confTemplateRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/sensor-conf-template",
                headers = localVariableHeaders,
                query = localVariableQuery
        )

        // The path carries no key, so anything identifying the template to change must be inside
        // the encoded request.
        val localVariableResponse = request<SensorConfTemplateFullResponseDocs>(
                requestConfig = localVariableConfig,
                bodyData = localVariableBody,
                auth = auth
        )

        return when (localVariableResponse) {
            is Response.Success -> localVariableResponse.body()
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
        }
    }
}
