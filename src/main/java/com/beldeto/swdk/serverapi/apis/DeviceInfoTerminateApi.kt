/*
 * Sends an HTTP DELETE to /v3/deviceInfo/terminate/{deviceInfoKey} through the inherited
 * ApiClient, whose base path comes from a suspend lambda. The single method builds a RequestConfig
 * with a JSON Content-Type header and an empty query map. It hands that config, this client and
 * the optional auth owner to ApiExtend, then folds the outcome: success returns the message, and
 * client or server errors throw swdkError.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiExtend
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseSuccessMessage

@Suppress("UNCHECKED_CAST", "NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "UNUSED_PARAMETER")
class DeviceInfoTerminateApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * The key is put into the path as its decimal text, so 42 gives /v3/deviceInfo/terminate/42;
     * auth may be left null.
     */
    suspend fun terminateUsingDELETE(deviceInfoKey: Long, auth: RequestOwner? = null): APIResponseSuccessMessage {
        val CONTENT_TYPE = "Content-Type"
        val APPLICATION_JSON = "application/json"
        val localVariableQuery: MutableMap<String, Any?> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders[CONTENT_TYPE] = APPLICATION_JSON

        @Suppress("UNCHECKED_CAST")
        return ApiExtend<APIResponseSuccessMessage>(
            RequestConfig(
                RequestMethod.DELETE,
                "/v3/deviceInfo/terminate/{deviceInfoKey}".replace("{deviceInfoKey}", "$deviceInfoKey"),
                localVariableHeaders,
                localVariableQuery,
            ),
            this@DeviceInfoTerminateApi,
            auth,
        ).fold(
            onSuccess = {
                it
            },
            onClientError = {
                throw swdkError
            },
            onRedirection = {
                TODO()
            },
            onInformational = {
                TODO()
            },
            onServerError = {
                throw swdkError
            },
        )
    }
}
