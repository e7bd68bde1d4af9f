/*
 * Sends Sabre configuration read and write requests to the server and decodes each JSON reply into
 * an APIResponseSabreCmdResponse. Both methods follow the same path. They serialize the argument
 * with the shared ApiClient.json and build a RequestConfig. They pass it, the body and the
 * optional owner to the inherited request function. They throw the error of a client or server
 * error response. Otherwise they read the reply text, log it, hand it to saveResponseTime and
 * decode it.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseSabreCmdResponse
import com.beldeto.swdk.serverapi.models.SabreCmdResultRequest
import com.beldeto.swdk.serverapi.models.SabreSystemConfigRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * The suspend basePath supplier is handed straight to ApiClient, which resolves the server
 * address; this class declares no fields of its own.
 */
class SabreSystemConfigApi(basePath: suspend () -> kotlin.String) : ApiClient(basePath) {

    /**
     * get information of the sabre environment
     *
     * @param sabreCmdResult the command result request sent to the server
     * @param auth owner of the request, if any
     * @return [APIResponseSabreCmdResponse]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getResultUsingPUT1(sabreCmdResult: SabreCmdResultRequest, auth: RequestOwner? = null): APIResponseSabreCmdResponse {
        // The same ApiClient.json instance encodes this request and decodes the reply at the end,
        // so both sides share one serialization configuration.
        val localVariableBody = ApiClient.json.encodeToString(sabreCmdResult)
        val localVariableHeaders = kotlin.collections.mutableMapOf("Content-Type" to "application/json")
        // The read call uses PUT with an empty query map, so every input travels in the JSON body.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/sys/sabre-config/read",
            headers = localVariableHeaders,
            query = kotlin.collections.emptyMap()
        )
        @Suppress("UNCHECKED_CAST")
        val response = request<APIResponseSabreCmdResponse>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        // Only a Success result continues; ClientError and ServerError are thrown as their
        // swdkError, so callers get an exception rather than a failed return value.
        val successResponse = when (response) {
            is Response.Success -> response
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }

        if (APIResponseSabreCmdResponse::class == FileResponseBase::class) {
            return FileResponseBase(successResponse.data as HttpResponse) as APIResponseSabreCmdResponse
        }

        // The success payload is either a raw HttpResponse, whose text is read here (a suspending
        // call), or an already-read String.
        val body = if (successResponse.data is io.ktor.client.statement.HttpResponse) {
            (successResponse.data as io.ktor.client.statement.HttpResponse).bodyAsText()
        } else {
            successResponse.data as String
        }

        // The tag joins this object's string form with the response id so log lines from one call
        // can be matched up.
        Logger.verbose("$this[${successResponse.id}]", "Response: $body")

        // saveResponseTime gets the raw text before decoding, so it still runs when decoding below
        // throws.
        saveResponseTime(body)

        // The target type is inferred from the return type; a body that does not fit
        // APIResponseSabreCmdResponse makes decodeFromString throw.
        return ApiClient.json.decodeFromString(body)
    }

    /**
     * write Sabre setting
     *
     * @param sabreRequest the Sabre settings sent to the server
     * @param auth owner of the request, if any
     * @return [APIResponseSabreCmdResponse]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun writeUsingPOST(sabreRequest: SabreSystemConfigRequest, auth: RequestOwner? = null): APIResponseSabreCmdResponse {
        val localVariableBody = ApiClient.json.encodeToString(sabreRequest)
        val localVariableHeaders = kotlin.collections.mutableMapOf("Content-Type" to "application/json")
        // The write call differs from getResultUsingPUT1 only in using POST and the write path;
        // the steps below repeat the read flow.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/sys/sabre-config/write",
            headers = localVariableHeaders,
            query = kotlin.collections.emptyMap()
        )
        @Suppress("UNCHECKED_CAST")
        val response = request<APIResponseSabreCmdResponse>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        val successResponse = when (response) {
            is Response.Success -> response
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }

        if (APIResponseSabreCmdResponse::class == FileResponseBase::class) {
            return FileResponseBase(successResponse.data as HttpResponse) as APIResponseSabreCmdResponse
        }

        val body = if (successResponse.data is io.ktor.client.statement.HttpResponse) {
            (successResponse.data as io.ktor.client.statement.HttpResponse).bodyAsText()
        } else {
            successResponse.data as String
        }

        Logger.verbose("$this[${successResponse.id}]", "Response: $body")

        saveResponseTime(body)

        // The write reply decodes into the same response type as a read.
        return ApiClient.json.decodeFromString(body)
    }
}
