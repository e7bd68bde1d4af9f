package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CardSystemBaseResponseModel
import com.beldeto.swdk.serverapi.models.CardSystemUpdatingRequest

import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.ExperimentalSerializationApi

class CardSystemApi(
  private val authentication: AuthenticationRepository,
  httpClient: HttpClient? = null
) : ApiClient(httpClient) {
  @OptIn(ExperimentalSerializationApi::class)
  @Suppress("UNCHECKED_CAST")
  suspend fun updateUsingPUT2(
    cardSystemKey: Long,
    cardSystemUpdatingRequest: CardSystemUpdatingRequest,
    auth: RequestOwner?
  ): CardSystemBaseResponseModel {
    val localVariableQuery: Map<String, List<String>> = emptyMap()
    val localVariableHeaders: Map<String, String> = emptyMap()

    // The key is inserted as a decimal number. For example, 42 gives /v3/card-system/42.
    val localVariableConfig = RequestConfig(
      method = RequestMethod.PUT,
      path =
          """/v3/card-system/{cardSystemKey}""".replace("{cardSystemKey}", "$cardSystemKey"),
      headers = mutableMapOf<String, String>().apply { putAll(localVariableHeaders) }
          .apply { putAll(mapOf("Content-Type" to "application/json")) },
      query = localVariableQuery
    )
    val localVariableResponse = request<CardSystemBaseResponseModel>(
      config = localVariableConfig,
      auth = auth,
      body =
          json.encodeToString(CardSystemUpdatingRequest.serializer(), cardSystemUpdatingRequest)
    )

    // Only a success reaches the decoding below. Client and server errors rethrow their carried
    // swdkError.
    if (localVariableResponse !is Response.Success) {
      return when (localVariableResponse) {
        is Response.ClientError -> throw localVariableResponse.swdkError
        is Response.ServerError -> throw localVariableResponse.swdkError
        is Response.Informational -> TODO()
        is Response.Redirection -> TODO()
      }
    }

    val responseData = localVariableResponse.data

    // The branch is chosen by the declared result type, not by the runtime data, so a given build
    // always takes the same branch.
    return when (CardSystemBaseResponseModel::class) {
      FileResponseBase::class -> {
        FileResponseBase(responseData as HttpResponse) as CardSystemBaseResponseModel
      }

      else -> {

        // The data may arrive as a raw HttpResponse or as text that was already read. Both are
        // turned into a string before decoding.
        val string = when (responseData) {
          is HttpResponse -> responseData.bodyAsText()
          else -> responseData as String
        }

        Logger.verbose("$this[${localVariableResponse.id}]", "Response: $string")

        // The raw body is handed over before decoding, so this runs even when decoding then fails.
        saveResponseTime(string)

        json.decodeFromString(CardSystemBaseResponseModel.serializer(), string)
      }

    }
  }


}
