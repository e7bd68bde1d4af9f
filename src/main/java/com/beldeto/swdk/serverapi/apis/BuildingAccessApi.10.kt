package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.AppWalletCredentialSettingRequest
import com.beldeto.swdk.serverapi.models.WalletCredentialSettingResponseModel

import kotlinx.serialization.encodeToString

class BuildingAccessApi : ApiClient() {

    /**
     * Sync wallet credential
     * @param credentialId
     * @param request
     * @param auth  (optional)
     * @return WalletCredentialSettingResponseModel
     */
    suspend fun syncWalletCredentialUsingPOST(credentialId: kotlin.Long, request: AppWalletCredentialSettingRequest, auth: RequestOwner?) : WalletCredentialSettingResponseModel {
        val localVariableBody = json.encodeToString(request)

        // This endpoint sends no query parameters; the empty map still fills RequestConfig's query
        // argument.
        val localVariableQuery = emptyMap<String, List<String>>()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf<String, String>().apply {
            // Declares JSON, matching how the body is encoded above.
            put("Content-Type", "application/json")
        }

        // The credentialId placeholder is replaced with the Long's decimal text, so 42 gives
        // "/v3/access/42/wallet-setting" and a negative id keeps its minus sign.
        val localVariableConfig = RequestConfig(
                RequestMethod.POST,
                "/v3/access/{credentialId}/wallet-setting".replace("{" + "credentialId" + "}", "$credentialId"),
                localVariableHeaders,
                localVariableQuery
        )

        // Sends the request, maps error responses to exceptions and decodes the body
        return this.request<WalletCredentialSettingResponseModel>(
                localVariableConfig,
                localVariableBody,
                auth
        )
    }

}
