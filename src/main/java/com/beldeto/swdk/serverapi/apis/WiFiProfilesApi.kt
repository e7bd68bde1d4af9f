/*
 * Wraps the server's /v3/wifi-profile endpoints as suspend calls. Each public method asks its
 * private helper for a RequestConfig holding the HTTP method, path, headers and query. It then
 * passes that config, an optional body and the caller's auth to the inherited request function and
 * returns the typed result. The class adds no state of its own, and every config and header map is
 * built fresh on each call, so calls need no particular order. Profile ids are written into the
 * path, and only the fetch call uses query parameters.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseWifiProfileResponseDto
import com.beldeto.swdk.serverapi.models.APIResponseWifiProfileTotalReaderResponseDto
import com.beldeto.swdk.serverapi.models.ListWifiProfileResponse
import com.beldeto.swdk.serverapi.models.WifiProfileAddingRequestDto
import com.beldeto.swdk.serverapi.models.WifiProfileResponse
import com.beldeto.swdk.serverapi.models.WifiProfileUpdatingRequestDto

/**
 * Hands the suspend basePath provider straight to ApiClient and declares no fields, so any
 * connection state belongs to the base class.
 */
class WiFiProfilesApi(basePath: suspend () -> String): ApiClient(basePath) {

    /**
     * Count related readers
     *
     * @param wifiProfileId 
     * @return APIResponseWifiProfileTotalReaderResponseDto
     */
    suspend fun countRelatedReadersUsingGET(wifiProfileId: kotlin.Long, auth: RequestOwner? = null): APIResponseWifiProfileTotalReaderResponseDto {
        // The id goes only into the path; this call builds no query and sends no body.
        val localVariableConfig = countRelatedReadersUsingGETRequestConfig(wifiProfileId = wifiProfileId)
        // Unit as the body type together with a null body means nothing is serialized for this
        // GET; auth is forwarded as given, including its null default.
        return request<Unit, APIResponseWifiProfileTotalReaderResponseDto>(
            localVariableConfig, 
            null,
            auth)
    }

    /**
     * Builds the request config for counting the related readers
     *
     * @param wifiProfileId 
     * @return RequestConfig
     */
    private fun countRelatedReadersUsingGETRequestConfig(wifiProfileId: kotlin.Long): RequestConfig {
        // Empty query map, so the URL carries only the path built below.
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // Content-Type is set here although no body is sent, the same as in the other id-based
        // helpers.
        localVariableHeaders["Content-Type"] = "application/json"

        // The replace swaps the literal "{wifiProfileId}" for the Long's decimal text, so id 42
        // yields "/v3/wifi-profile/count-reader/42" and id -7 yields ".../count-reader/-7".
        return RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/wifi-profile/count-reader/{wifiProfileId}".replace("{"+"wifiProfileId"+"}", "$wifiProfileId"),
            headers = localVariableHeaders,
            query = localVariableQuery,
        )
    }

    /**
     * To create a new wifi-profile
     *
     * @param wifiProfileRequestDTO 
     * @return WifiProfileResponse
     */
    suspend fun createWifiProfileUsingPOST(wifiProfileRequestDTO: WifiProfileAddingRequestDto, auth: RequestOwner? = null): WifiProfileResponse {
        // The helper takes no arguments because the path has no id; everything about the new
        // profile travels in the body.
        val localVariableConfig = createWifiProfileUsingPOSTRequestConfig()
        // The DTO is passed as the typed body, so its type parameter matches the second argument.
        return request<WifiProfileAddingRequestDto, WifiProfileResponse>(
            localVariableConfig, 
            wifiProfileRequestDTO,
            auth)
    }

    /**
     * Builds the request config for creating a wifi-profile
     *
     * @return RequestConfig
     */
    private fun createWifiProfileUsingPOSTRequestConfig(): RequestConfig {
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        localVariableHeaders["Content-Type"] = "application/json"

        // A fixed path with no placeholders, so the same config results on every call.
        return RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/wifi-profile",
            headers = localVariableHeaders,
            query = localVariableQuery,
        )
    }

    /**
     * To delete an existing resource
     *
     * @param wifiProfileId 
     * @return kotlin.String
     */
    suspend fun deleteUsingDELETE26(wifiProfileId: kotlin.Long, auth: RequestOwner? = null): kotlin.String {
        // Deletion is addressed only by the id in the path.
        val localVariableConfig = deleteUsingDELETE26RequestConfig(wifiProfileId = wifiProfileId)
        // The response is typed as a plain String rather than a DTO, so callers receive the body
        // as text.
        return request<Unit, kotlin.String>(
            localVariableConfig, 
            null,
            auth)
    }

    /**
     * Builds the request config for deleting a wifi-profile
     *
     * @param wifiProfileId 
     * @return RequestConfig
     */
    private fun deleteUsingDELETE26RequestConfig(wifiProfileId: kotlin.Long): RequestConfig {
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        localVariableHeaders["Content-Type"] = "application/json"

        // Same path as the single-profile GET; only the method differs, so the two must be kept in
        // step if the path changes.
        return RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/wifi-profile/{wifiProfileId}".replace("{"+"wifiProfileId"+"}", "$wifiProfileId"),
            headers = localVariableHeaders,
            query = localVariableQuery,
        )
    }

    /**
     * @param limit 
     * @param order 
     * @param start 
     * @param orderBy  (optional)
     * @param sECURITYTYPE  (optional)
     * @param wIFIPROFILENAME  (optional)
     * @return ListWifiProfileResponse
     */
    suspend fun fetchWifiProfileUsingGET(limit: kotlin.String, order: kotlin.String, start: kotlin.String, orderBy: kotlin.String? = null, sECURITYTYPE: kotlin.String? = null, wIFIPROFILENAME: kotlin.String? = null, auth: RequestOwner? = null): ListWifiProfileResponse {
        // All six filters are passed by name, because the helper's order of parameters matches
        // this method's order.
        val localVariableConfig = fetchWifiProfileUsingGETRequestConfig(limit = limit, order = order, start = start, orderBy = orderBy, sECURITYTYPE = sECURITYTYPE, wIFIPROFILENAME = wIFIPROFILENAME)
        // No body is sent; the result is deserialized as ListWifiProfileResponse.
        return request<Unit, ListWifiProfileResponse>(
            localVariableConfig, 
            null,
            auth)
    }

    /**
     * Builds the request config for fetching wifi-profiles; absent parameters are left out of the query
     *
     * @param limit 
     * @param order 
     * @param start 
     * @param orderBy  (optional)
     * @param sECURITYTYPE  (optional)
     * @param wIFIPROFILENAME  (optional)
     * @return RequestConfig
     */
    private fun fetchWifiProfileUsingGETRequestConfig(limit: kotlin.String, order: kotlin.String, start: kotlin.String, orderBy: kotlin.String?, sECURITYTYPE: kotlin.String?, wIFIPROFILENAME: kotlin.String?): RequestConfig {
        // listOfNotNull turns each value into a list of zero or one element, so a null optional
        // filter gives an empty list under its key. The three required Strings always give one
        // element. For example, limit "10", order "desc", start "0" and sECURITYTYPE "WPA2" give
        // limit=[10], order=[desc], orderBy=[], SECURITY_TYPE=[WPA2], start=[0],
        // WIFI_PROFILE_NAME=[]. The keys SECURITY_TYPE and WIFI_PROFILE_NAME differ from the
        // parameter names and must be kept as written.
        val localVariableQuery: Map<String, List<String>> = mapOf(
                "limit" to listOfNotNull(limit),
                "order" to listOfNotNull(order),
                "orderBy" to listOfNotNull(orderBy),
                "SECURITY_TYPE" to listOfNotNull(sECURITYTYPE),
                "start" to listOfNotNull(start),
                "WIFI_PROFILE_NAME" to listOfNotNull(wIFIPROFILENAME)
        )
        // Unlike every other helper, this one sets no Content-Type header, so the map stays empty.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The path string is passed as written, with no replace step.
        return RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/wifi-profile/fetch{?SECURITY_TYPE,WIFI_PROFILE_NAME,limit,order,orderBy,start}",
            headers = localVariableHeaders,
            query = localVariableQuery,
        )
    }

    /**
     * Force update readers
     *
     * @param wifiProfileId 
     * @return kotlin.String
     */
    suspend fun forceUpdateReadersUsingPUT(wifiProfileId: kotlin.Long, auth: RequestOwner? = null): kotlin.String {
        // The PUT is driven only by the id in the path; nothing is sent in the body.
        val localVariableConfig = forceUpdateReadersUsingPUTRequestConfig(wifiProfileId = wifiProfileId)
        // Unit with a null body sends an empty PUT, and the reply comes back as a String.
        return request<Unit, kotlin.String>(
            localVariableConfig, 
            null,
            auth)
    }

    /**
     * Builds the request config for force updating the readers
     *
     * @param wifiProfileId 
     * @return RequestConfig
     */
    private fun forceUpdateReadersUsingPUTRequestConfig(wifiProfileId: kotlin.Long): RequestConfig {
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        localVariableHeaders["Content-Type"] = "application/json"

        // The action lives in the path segment force-update-reader, and the id is substituted in
        // the same way as for the other id-based calls.
        return RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/wifi-profile/force-update-reader/{wifiProfileId}".replace("{"+"wifiProfileId"+"}", "$wifiProfileId"),
            headers = localVariableHeaders,
            query = localVariableQuery,
        )
    }

    /**
     * To obtain information about a resource
     *
     * @param wifiProfileId 
     * @return APIResponseWifiProfileResponseDto
     */
    suspend fun getUsingGET13(wifiProfileId: kotlin.Long, auth: RequestOwner? = null): APIResponseWifiProfileResponseDto {
        // Reads one profile by id and returns the wrapped response DTO.
        val localVariableConfig = getUsingGET13RequestConfig(wifiProfileId = wifiProfileId)
        return request<Unit, APIResponseWifiProfileResponseDto>(
            localVariableConfig, 
            null,
            auth)
    }

    /**
     * Builds the request config for getting a wifi-profile
     *
     * @param wifiProfileId 
     * @return RequestConfig
     */
    private fun getUsingGET13RequestConfig(wifiProfileId: kotlin.Long): RequestConfig {
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        localVariableHeaders["Content-Type"] = "application/json"

        // The path is identical to the delete helper's, and GET is what selects reading instead of
        // removing.
        return RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/wifi-profile/{wifiProfileId}".replace("{"+"wifiProfileId"+"}", "$wifiProfileId"),
            headers = localVariableHeaders,
            query = localVariableQuery,
        )
    }

    /**
     * To update an existing wifi-profile
     *
     * @param wifiProfileRequestDTO 
     * @return WifiProfileResponse
     */
    suspend fun updateWifiProfileUsingPUT(wifiProfileRequestDTO: WifiProfileUpdatingRequestDto, auth: RequestOwner? = null): WifiProfileResponse {
        // As with create, the path has no id, so the request DTO is the only data sent for the
        // update.
        val localVariableConfig = updateWifiProfileUsingPUTRequestConfig()
        // Body type WifiProfileUpdatingRequestDto differs from create's DTO, but both calls decode
        // the same WifiProfileResponse.
        return request<WifiProfileUpdatingRequestDto, WifiProfileResponse>(
            localVariableConfig, 
            wifiProfileRequestDTO,
            auth)
    }

    /**
     * Builds the request config for updating a wifi-profile
     *
     * @return RequestConfig
     */
    private fun updateWifiProfileUsingPUTRequestConfig(): RequestConfig {
        val localVariableQuery: Map<String, List<String>> = mapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        localVariableHeaders["Content-Type"] = "application/json"

        // Shares the create path and differs only by PUT instead of POST, so the two helpers must
        // change together if the path moves.
        return RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/wifi-profile",
            headers = localVariableHeaders,
            query = localVariableQuery,
        )
    }

}
