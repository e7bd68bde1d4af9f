package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SystemWalletDefaultSettingListResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class SystemWalletDefaultSettingAPIApi : ApiClient() {

    /**
     * System Wallet Setting 조회
     * 시스템 지갑 설정 정보를 조회한다.
     *
     * @param limit  (optional)
     * @param start  (optional)
     * @param name 사용자 지갑 이름 (optional)
     * @param order  (optional)
     * @param orderBy  (optional)
     * @param auth 기기정보 (optional)
     * @return SystemWalletDefaultSettingListResponseModel
     * @throws ServerException if the server answers with a client or server error
     */
    @Throws(ServerException::class)
    suspend fun fetchUsingGET5(limit: String?, start: String?, name: String?, order: String?, orderBy: String?, auth: RequestOwner?): SystemWalletDefaultSettingListResponseModel {
        // A null argument becomes an empty list, so that query key carries no value rather than
        // being dropped from the map.
        val localVariableQueries: Map<String, List<String>> = mapOf(
            "limit" to listOfNotNull(limit),
            "name" to listOfNotNull(name),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The URI-template query expression names the same five keys as the query map.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sys/wallet-setting/fetch{?limit,name,order,orderBy,start}",
            headers = localVariableHeaders,
            params = localVariableQueries
        )


        // Unit as the body type means this GET sends no request body; auth may be null.
        val response = request<Unit, SystemWalletDefaultSettingListResponseModel>(
            localVariableConfig,
            owner = auth,
        )

        return when (response) {
            is Response.Success -> {
                if (SystemWalletDefaultSettingListResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(response.data as HttpResponse) as SystemWalletDefaultSettingListResponseModel
                }

                // The body arrives either as an HttpResponse or as a String; any other type fails
                // the cast.
                val resp = response.data.let {
                    when (it) {
                        is HttpResponse -> it.bodyAsText()
                        else -> it as String
                    }
                }
                Logger.verbose("$this[${response.id}]", "Response: $resp")
                // The raw text is handed to saveResponseTime before decoding, so it is recorded
                // even when the JSON fails to parse.
                saveResponseTime(resp)
                json.decodeFromString<SystemWalletDefaultSettingListResponseModel>(resp)
            }

            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }
    }

}
