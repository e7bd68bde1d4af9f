package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingSystemDesfireDataResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class BuildingSystemApi : ApiClient() {

    /**
     * Returns the decoded model only for a success response; client and server errors are thrown
     * as their swdkError.
     */
    suspend fun getDesfireDataUsingGET(systemKey: kotlin.Long, auth: RequestOwner?): BuildingSystemDesfireDataResponseModel {

        val puttVarHeaderParams = mapOf(
            "Content-Type" to "application/json"
        )

        val localVarHeaders = mutableMapOf<String, String>()
        localVarHeaders.putAll(puttVarHeaderParams)

        // The key is inserted as a decimal string, so systemKey 42 requests
        // /v3/system/42/desfire-data, with no query parameters.
        val localVarRequestConfig =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/system/{systemKey}/desfire-data".replace(
                    "{systemKey}",
                    systemKey.toString()
                ),
                headers = localVarHeaders,
                params = emptyMap()
            )

        // Unit as the body type matches the null body passed for this GET.
        val localVarResponse =
            request<Unit, BuildingSystemDesfireDataResponseModel>(
                localVarRequestConfig,
                null,
                auth
            )

        return when (localVarResponse) {
            is Response.Success -> {
                // The payload is either the raw HTTP response or an already prepared JSON string
                val data = localVarResponse.data
                // Any payload other than HttpResponse or String fails this cast with
                // ClassCastException; bodyAsText suspends while the HTTP body is read.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                // The whole response body goes to the verbose log, tagged with this instance and
                // the response id.
                Logger.verbose("$this[${localVarResponse.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                ApiClient.json.decodeFromString(BuildingSystemDesfireDataResponseModel.serializer(), body)
            }
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }
}
