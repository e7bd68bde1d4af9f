package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DecryptResponseModel
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class CardSystemApi : ApiClient {
    constructor() : super() {}

    /**
     * Decrypts card data with a GET request.
     *
     * @param command  (optional)
     * @param data  (optional)
     * @return [DecryptResponseModel]
     */
    @kotlin.Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun decryptDataUsingGET(command: kotlin.String?, data: kotlin.String?, auth: RequestOwner?): DecryptResponseModel {
        // listOfNotNull turns a null argument into an empty list, so an omitted command or data
        // never becomes a literal "null" value.
        val localVariableQuery = mapOf(
            "command" to listOfNotNull(command),
            "data" to listOfNotNull(data)
        )
        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/card-system/decrypt{?command,data}",
            headers = localVariableHeaders,
            query = localVariableQuery
        )
        val localVariableResponse = request<DecryptResponseModel>(localVariableConfig, auth)
        return when (localVariableResponse) {
            is Response.Success -> {
                // File responses hand back the raw HTTP response instead of a decoded body
                if (DecryptResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(localVariableResponse.data as HttpResponse) as DecryptResponseModel
                } else {
                    // The success payload may be an HttpResponse or already a String; both become
                    // one text body, read once and reused for logging, timing and decoding.
                    val body = if (localVariableResponse.data is HttpResponse) {
                        (localVariableResponse.data as HttpResponse).bodyAsText()
                    } else {
                        localVariableResponse.data as String
                    }
                    Logger.verbose("${this}[${localVariableResponse.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    // A body that does not match DecryptResponseModel makes kotlinx.serialization
                    // throw here rather than return a partial model.
                    ApiClient.json.decodeFromString(DecryptResponseModel.serializer(), body)
                }
            }
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
