package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CardSystemResponseDto
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class CardSystemApi(
    basePath: (suspend () -> String)
) : ApiClient(basePath) {
  /** Allow a particular card system to allow customer-device number allocation . */
  @Suppress("UNCHECKED_CAST")
  @Throws(ServerException::class)
  suspend fun allowCustomerDeviceNumberAllocationUsingPUT(cardSystemId: kotlin.Long, auth: RequestOwner? = null): CardSystemResponseDto {

        // The PUT carries no body; the card system is identified only by the path.
        val localVariableBody = null
        val localVariableQuery = emptyMap<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"
        // The id is substituted into the path template, so cardSystemId 42 yields
        // "/v3/card-system/allow-customer-device-number-allocation/42".
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/card-system/allow-customer-device-number-allocation/{cardSystemId}".replace("{"+"cardSystemId"+"}", "$cardSystemId"),
            localVariableHeaders,
            localVariableQuery,
        )

        val response = request<CardSystemResponseDto>(
            localVariableConfig,
            localVariableBody, auth
        )

        // Client and server errors surface as the response's swdkError; only a success is decoded
        // into a CardSystemResponseDto.
        return when (response) {
            is Response.Success<*> -> {
                if (CardSystemResponseDto::class == FileResponseBase::class) {
                    return FileResponseBase(response.data as HttpResponse) as CardSystemResponseDto
                }
                // The body is either still unread on the HTTP response or already a plain string
                val data = response.data
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                Logger.verbose("$this[${response.id}]", "Response: $body")
                // The raw body is passed on before decoding, so this call still happens when
                // decoding below then throws.
                ApiClient.saveResponseTime(body)
                // Decoding throws if the body does not match CardSystemResponseDto.
                ApiClient.json.decodeFromString(CardSystemResponseDto.serializer(), body)
            }
            is Response.ClientError<*> ->
                throw response.swdkError
            is Response.ServerError<*> ->
                throw response.swdkError
            is Response.Informational<*> ->
                TODO()
            is Response.Redirection<*> ->
                TODO()
        }
    }
}
