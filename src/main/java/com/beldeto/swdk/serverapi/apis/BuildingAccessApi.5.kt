package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SelfEnrollmentCheckingRequest
import com.beldeto.swdk.serverapi.models.SelfEnrollmentCheckingResponseModel
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class BuildingAccessApi : ApiClient() {

    /**
     * Self-enrollment Checking.
     * @param checkingRequest
     * @param auth request Owner
     * @return SelfEnrollmentCheckingResponseModel
     */
    suspend fun checkSelfEnrollmentUsingPOST(checkingRequest: SelfEnrollmentCheckingRequest, auth: RequestOwner?) : SelfEnrollmentCheckingResponseModel {

            val localVariableBody = json.encodeToString(checkingRequest)

            val localVariableQuery = emptyMap<String, String>()
            // Must match the JSON encoding of the body above.
            val localVariableHeaders = mutableMapOf("Content-Type" to "application/json")

            val localVariableConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/access/self-enrollment/check",
                headers = localVariableHeaders,
                query = localVariableQuery
            )

            val localVariableResponse = request<String, SelfEnrollmentCheckingResponseModel>(
                localVariableConfig,
                localVariableBody, auth
            )

            // Client and server errors are thrown as their swdkError, so the caller gets a model
            // or an exception, never null.
            return when (localVariableResponse) {
                is Response.Success -> {
                    val data = localVariableResponse.data
                    // Generic file-download path: the raw HTTP response is handed back unparsed
                    if (SelfEnrollmentCheckingResponseModel::class == FileResponseBase::class) {
                        return FileResponseBase(data as HttpResponse) as SelfEnrollmentCheckingResponseModel
                    }
                    // The success payload may come as a raw HttpResponse or as an already-read
                    // String. Both become plain text before logging and decoding.
                    val responseBody = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("$this[${localVariableResponse.id}]", "Response: $responseBody")
                    // This runs before decoding, so the response time is saved even when the body
                    // then fails to parse.
                    ApiClient.saveResponseTime(responseBody)
                    // Throws if the text is not valid JSON for
                    // SelfEnrollmentCheckingResponseModel.
                    json.decodeFromString<SelfEnrollmentCheckingResponseModel>(responseBody)
                }

                is Response.ClientError -> throw localVariableResponse.swdkError
                is Response.ServerError -> throw localVariableResponse.swdkError
                is Response.Informational -> TODO()
                is Response.Redirection -> TODO()
            }
        }

}
