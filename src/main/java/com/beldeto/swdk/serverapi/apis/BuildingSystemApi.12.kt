package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingSystemSummaryResponseModel
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class BuildingSystemApi : ApiClient() {
    /**
     * @param systemKey
     * @return [BuildingSystemSummaryResponseModel]
     */
    suspend fun getSummaryInfoByKeyUsingGET(
        systemKey: Long,
        auth: RequestOwner?
    ): BuildingSystemSummaryResponseModel {
        val requestConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/system/desfire-summary/{systemKey}".replace("{systemKey}", systemKey.toString()),
            mutableMapOf("Content-Type" to "application/json"),
            emptyMap()
        )
        val response = request<BuildingSystemSummaryResponseModel>(requestConfig, auth)
        // 1xx and 3xx results throw NotImplementedError, and 4xx and 5xx results rethrow their
        // swdkError, so only a success returns a model.
        return when (response) {
            is Response.Success -> {
                // The body is either still unread or was replaced by a fallback JSON string
                val data = response.data
                // Any data that is neither an HttpResponse nor a String fails this cast with a
                // ClassCastException.
                val body = if (data is HttpResponse) data.bodyAsText() else data as String
                // The body is logged before decoding, so it still appears in the log when decoding
                // fails.
                Logger.verbose("$this[${response.id}]", "Response: $body")
                ApiClient.saveResponseTime(body)
                ApiClient.json.decodeFromString(BuildingSystemSummaryResponseModel.serializer(), body)
            }
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
        }
    }
}
