/*
 * Sends a check of whether a sensor model is compatible with firmware to the server and returns
 * the decoded result. The request model is serialized to JSON, wrapped in a POST config with a
 * JSON content type, and handed with the optional owner to the inherited request call. A success
 * body is logged, passed to saveResponseTime, and decoded. Client and server error responses are
 * rethrown as their carried error.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.FirmwareCompatibleCheckRequest
import com.beldeto.swdk.serverapi.models.FirmwareCompatibleCheckResultModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * basePath is passed unchanged to ApiClient as a suspend function rather than a fixed string.
 */
public class FirmwareCompatibilityApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Kiểm tra mẫu cảm biến có tương thích với firmware hay không.
     * @param checkRequest
     * @param auth  (optional, default to null)
     * @return FirmwareCompatibleCheckResultModel
     */
    @Suppress("UNCHECKED_CAST")
    public suspend fun checkSensorCompatibleUsingPOST(
        checkRequest: FirmwareCompatibleCheckRequest,
        auth: RequestOwner? = null
    ): FirmwareCompatibleCheckResultModel {

        // Serialization uses the shared json instance and runs before any network call, so a
        // serialization failure throws without sending anything.
        val localVariableBody =
            json.encodeToString(FirmwareCompatibleCheckRequest.serializer(), checkRequest)

        val localVariableQuery = mapOf<String, List<String>>()
        val localVariableHeaders = mapOf<String, String>()
        // The header map starts empty, so Content-Type is the only header this method sets.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/firmware-compatibility/check",
            headers = (localVariableHeaders + mapOf("Content-Type" to "application/json")).toMutableMap(),
            query = localVariableQuery
        )
        // auth is forwarded as given, including null when the caller omits it.
        val localVariableResponse =
            request<FirmwareCompatibleCheckResultModel>(
                localVariableConfig,
                localVariableBody,
                auth
            )

        return when (localVariableResponse) {
            is Response.Success<*> -> {
                if (FirmwareCompatibleCheckResultModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as FirmwareCompatibleCheckResultModel
                } else {
                    // The body is either still an unread HTTP response or an already prepared string
                    val localVariableData = localVariableResponse.data
                    val responseBody = if (localVariableData is HttpResponse) {
                        localVariableData.bodyAsText()
                    } else {
                        localVariableData as String
                    }
                    // The log tag joins this client's string form with the response id, so log
                    // lines can be matched to a request.
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $responseBody")
                    // saveResponseTime receives the raw text before decoding, so it runs even if
                    // decoding then throws.
                    saveResponseTime(responseBody)
                    json.decodeFromString(FirmwareCompatibleCheckResultModel.serializer(), responseBody)
                }
            }

            is Response.ClientError<*> -> {
                // Client and server errors reach the caller only as the thrown swdkError, never as
                // a returned model.
                throw localVariableResponse.swdkError
            }

            is Response.ServerError<*> -> {
                throw localVariableResponse.swdkError
            }

            is Response.Informational<*> -> TODO()

            is Response.Redirection<*> -> TODO()
        }
    }

}
