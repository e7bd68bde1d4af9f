/*
 * Fetches a pending activation record for one username from the server's v3 endpoint and returns
 * it as a SuccessMessageResponseModel. The single method builds a GET request config and hands it,
 * with the optional owner, to the inherited request call. It then either decodes the returned text
 * into the model or throws. Error status classes surface as exceptions, so callers get a model
 * only from a success response.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlin.NotImplementedError

/**
 * The suspend base-path provider is passed unchanged to ApiClient, which supplies the request,
 * json and saveResponseTime members used below.
 */
class PendingActivationsApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /***
     * This Api use to get a pending activation record by supplied username
     * @param username username value
     * @param auth owner of the request, if any
     * @return SuccessMessageResponseModel
     */
    suspend fun getPendingActivationByUsernameUsingGET(username: String, auth: RequestOwner? = null): SuccessMessageResponseModel {
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // Stays empty, so the request carries no query parameters.
        val localVariableQuery: MutableMap<String, Any?> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"
        // The username is substituted into the path template, so for user1 the path becomes
        // /v3/pending-activation/user1.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/pending-activation/{username}".replace("{" + "username" + "}", username),
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // Client and server errors rethrow the error carried by the response, while informational
        // and redirection statuses throw NotImplementedError.
        when (val response: Response<SuccessMessageResponseModel> = request<SuccessMessageResponseModel>(localVariableConfig, auth = auth)) {
            is Response.Success<*> -> when (SuccessMessageResponseModel::class) {
                FileResponseBase::class -> return FileResponseBase(response.data as HttpResponse) as SuccessMessageResponseModel
                else -> {
                    // The body is either still in the HTTP response or already read as text
                    val data = (response.data as? HttpResponse)?.bodyAsText() ?: response.data as String
                    // The response id tags the log line so this body can be matched to its
                    // request.
                    val trace = response.id
                    Logger.verbose("$this[$trace]", "Response: $data")
                    // saveResponseTime receives the raw body text before it is decoded.
                    saveResponseTime(data)
                    // A body that does not fit the model makes decoding throw, so no partial model
                    // is returned.
                    return json.decodeFromString(SuccessMessageResponseModel.serializer(), data)
                }
            }
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
    }
}
