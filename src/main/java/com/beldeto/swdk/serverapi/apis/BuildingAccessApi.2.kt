package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessBulkCreateRequest
import com.beldeto.swdk.serverapi.models.BuildingAccessListResponseModel

import kotlinx.serialization.encodeToString

class BuildingAccessApi : ApiClient() {

    /**
     * Create a bulk access
     * @param credentialRequest
     * @return BuildingAccessListResponseModel
     */
    suspend fun bulkCreateUsingPOST(
        credentialRequest: BuildingAccessBulkCreateRequest,
        auth: RequestOwner?
    ): BuildingAccessListResponseModel {
        // Encoded with the shared ApiClient.json instance, so its serializer settings apply.
        val body = ApiClient.json.encodeToString(credentialRequest)

        // No extra headers of its own; the body is always sent as JSON
        val headers = mutableMapOf<String, String>()
        headers.putAll(emptyMap())
        // Added last, so this Content-Type replaces any same-named entry added above.
        headers.putAll(mapOf("Content-Type" to "application/json"))

        val config = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/access/bulk",
            headers = headers,
            query = emptyMap()
        )

        // The body is already encoded to a JSON string, so the request's body type is String
        // rather than the request model. The auth owner is passed through unchanged and may be
        // null.
        return request<String, BuildingAccessListResponseModel>(config, body, auth)
    }

}
