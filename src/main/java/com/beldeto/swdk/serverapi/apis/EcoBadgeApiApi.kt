package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ListEcoBadgeCredentialInfoResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * This class `EcoBadgeApiApi`provides method to fetch eco badge related information.
 *
 * @property basePath this is the api base path of the backend.
 */
class EcoBadgeApiApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     *  This method fetch credential info by eco badge serial number on the basis of
     *  ecoBadgeSerialNumber.
     *
     *  @param ecoBadgeSerialNumber this is the serial number of eco badge.
     *  @param auth this is the model for request owner information.
     *  @return [ListEcoBadgeCredentialInfoResponseModel].
     */
    suspend fun fetchCredentialInfoBySerialNumberUsingGET(
        ecoBadgeSerialNumber: String,
        auth: RequestOwner? = null
    ):
            ListEcoBadgeCredentialInfoResponseModel {

        // A GET sends no body, so null is passed as the request body.
        val localVariableBody: Any? = null

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The path placeholder is replaced with the serial number exactly as given, and the query
        // is left empty.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/ecoBadge/credentials/{ecoBadgeSerialNumber}".replace(
                "{" + "ecoBadgeSerialNumber" + "}",
                "$ecoBadgeSerialNumber"
            ),
            query = emptyMap(),
            headers = localVariableHeaders
        )

        val response = request<ListEcoBadgeCredentialInfoResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth
        )

        // Client and server errors are thrown as the response's swdkError rather than returned, so
        // callers only ever receive a decoded model.
        return when (response) {
            is Response.Success<*> -> {
                // File downloads hand the raw HTTP response back instead of decoding JSON
                if (ListEcoBadgeCredentialInfoResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as ListEcoBadgeCredentialInfoResponseModel
                } else {
                    val data = response.data
                    // The body arrives either as an unread HttpResponse or as an already-read
                    // String; any other type throws ClassCastException.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    // The response time is saved from the raw body before decoding, so it is
                    // recorded even when decoding then fails.
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString(ListEcoBadgeCredentialInfoResponseModel.serializer(), body)
                }
            }
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
            is Response.ClientError<*> -> throw response.swdkError
            is Response.ServerError<*> -> throw response.swdkError
        }
    }
}
