/*
 * Wraps the sensor command-configuration endpoints under /v3/sensor-conf-command as suspend
 * functions built on the inherited ApiClient. Each method builds a query map and a header map,
 * then packs them with an HTTP verb and a path into a RequestConfig. It hands that config to the
 * inherited generic request function, along with an optional body and the optional RequestOwner,
 * and returns its typed result. The class keeps no state of its own, so its methods may be called
 * in any order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseSensorConfCommandFullResponse
import com.beldeto.swdk.serverapi.models.ListSensorConfCommandResponseDocs
import com.beldeto.swdk.serverapi.models.SensorConfCommandAddingRequest
import com.beldeto.swdk.serverapi.models.SensorConfCommandFullResponseDocs
import com.beldeto.swdk.serverapi.models.SensorConfCommandUpdatingRequest

/**
 * basePath is taken as a suspend lambda and forwarded unchanged to ApiClient; this class never
 * reads it itself.
 */
class SensorConfigurationCommandApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Creates a configuration for commands
     * @param confCmdRequest  
     * @return SensorConfCommandFullResponseDocs
     */
    suspend fun createConfCommandUsingPOST(confCmdRequest: SensorConfCommandAddingRequest, auth: RequestOwner? = null): SensorConfCommandFullResponseDocs {
        // Creation sends no query parameters; the whole command configuration travels as the JSON
        // body.
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/sensor-conf-command",
            localVariableHeaders,
            localVariableQuery
        )

        // The first type argument is the body's type and the second is the expected response type;
        // auth stays null unless the caller supplies an owner.
        return request<SensorConfCommandAddingRequest, SensorConfCommandFullResponseDocs>(localVariableConfig, confCmdRequest, auth)
    }

    /**
     * To remove a specific configuration for commands
     * To remove a specific configuration for commands, you must enter the 'confCmdKey'
     * @param confCmdKey  
     * @return kotlin.String
     */
    suspend fun deleteUsingDELETE11(confCmdKey: Long, auth: RequestOwner? = null): String {
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The key is put into the path by plain string replacement, so confCmdKey 42 gives
        // /v3/sensor-conf-command/42 and a negative key such as -5 gives
        // /v3/sensor-conf-command/-5, with no range check here.
        val localVariableConfig = RequestConfig(
            RequestMethod.DELETE,
            "/v3/sensor-conf-command/{confCmdKey}".replace("{confCmdKey}", confCmdKey.toString()),
            localVariableHeaders,
            localVariableQuery
        )

        // Unit as the body type means no body is passed; the response is returned as a raw String
        // rather than a model.
        return request<Unit, String>(localVariableConfig, auth = auth)
    }

    /**
     * To obtain a list of commands configurations
     * Every filter is sent as a query parameter; a null filter is sent without a value.
     * @param limit  
     * @param order  
     * @param start  
     * @param description  (optional)
     * @param name  (optional)
     * @param orderBy  (optional)
     * @param snmpV3Cmd  (optional)
     * @return ListSensorConfCommandResponseDocs
     */
    suspend fun filterUsingGET17(limit: kotlin.String?, order: kotlin.String?, start: kotlin.String?, description: kotlin.String? = null, name: kotlin.String? = null, orderBy: kotlin.String? = null, snmpV3Cmd: kotlin.String? = null, auth: RequestOwner? = null): ListSensorConfCommandResponseDocs {
        // listOfNotNull turns each null filter into an empty list and each present one into a
        // one-element list, so limit "10" with name null gives "limit" to ["10"] and "name" to [];
        // all seven keys are in the map on every call.
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "description" to listOfNotNull(description),
            "limit" to listOfNotNull(limit),
            "name" to listOfNotNull(name),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "snmpV3Cmd" to listOfNotNull(snmpV3Cmd),
            "start" to listOfNotNull(start)
        )
        // This header map stays empty, unlike in the other methods, so the search sends no
        // Content-Type header.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sensor-conf-command/search{?description,limit,name,order,orderBy,snmpV3Cmd,start}",
            localVariableHeaders,
            localVariableQuery
        )

        // No body is passed for the search; only the path template and the query map describe it.
        return request<Unit, ListSensorConfCommandResponseDocs>(localVariableConfig, auth = auth)
    }

    /**
     * To obtain configuration for commands
     * To obtain configuration, it is necessary to inform the 'confCmdKey'
     * @param confCmdKey  
     * @return APIResponseSensorConfCommandFullResponse
     */
    suspend fun getConfCmdUsingGET(confCmdKey: Long, auth: RequestOwner? = null): APIResponseSensorConfCommandFullResponse {
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The path is built the same way as in the delete call; only the verb and the response
        // type differ.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sensor-conf-command/{confCmdKey}".replace("{confCmdKey}", confCmdKey.toString()),
            localVariableHeaders,
            localVariableQuery
        )

        return request<Unit, APIResponseSensorConfCommandFullResponse>(localVariableConfig, auth = auth)
    }

    /**
     * To edit commands configuration
     * @param confCmdRequest  
     * @return SensorConfCommandFullResponseDocs
     */
    suspend fun updateConfCommandUsingPUT(confCmdRequest: SensorConfCommandUpdatingRequest, auth: RequestOwner? = null): SensorConfCommandFullResponseDocs {
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // Unlike delete and get, this path carries no key, so the URL does not name which
        // configuration is updated.
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/sensor-conf-command",
            localVariableHeaders,
            localVariableQuery
        )

        // The updating request is sent as the body, and the full configuration model is expected
        // back, the same as for creation.
        return request<SensorConfCommandUpdatingRequest, SensorConfCommandFullResponseDocs>(localVariableConfig, confCmdRequest, auth)
    }

}
