package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessResponseModel
import com.beldeto.swdk.serverapi.models.BuildingAccessSelfEnrollmentRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class BuildingAccessApi : ApiClient() {

    /**
     * Self-enroll in building access
     * @param selfEnrollmentRequest Self-enrollment information
     * @param auth owner of the request, used when reporting errors
     * @return BuildingAccessResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun selfEnrollmentUsingPOST(selfEnrollmentRequest: BuildingAccessSelfEnrollmentRequest, auth: RequestOwner?): BuildingAccessResponseModel {
        // The body is serialized to a JSON string up front, so the request below is typed with a
        // String body.
        val localVariableBody = ApiClient.json.encodeToString(selfEnrollmentRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders.putAll(emptyMap())
        // This header must stay in step with the JSON encoding above.
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/access/self-enrollment",
            localVariableHeaders,
            localVariableQuery
        )

        val localVariableResponse = request<String, BuildingAccessResponseModel>(
            requestConfig = localVariableConfig,
            body = localVariableBody,
            requestOwner = auth
        )

        // Client and server errors surface as the thrown swdkError, so callers get a model only on
        // success.
        return when (localVariableResponse) {
            is Response.Success -> {
                if (BuildingAccessResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as BuildingAccessResponseModel
                } else {
                    // The payload is either the raw HTTP response or an already prepared JSON string
                    val localVariableText = if (localVariableResponse.data is HttpResponse) {
                        (localVariableResponse.data as HttpResponse).bodyAsText()
                    } else {
                        localVariableResponse.data as String
                    }
                    // The full body text is logged, tagged with this instance and the response id.
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableText")
                    // This runs before decoding, so it still happens when the text fails to
                    // decode.
                    ApiClient.saveResponseTime(localVariableText)
                    // Decoding throws a serialization exception if the text does not match
                    // BuildingAccessResponseModel.
                    ApiClient.json.decodeFromString<BuildingAccessResponseModel>(localVariableText)
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }
}
