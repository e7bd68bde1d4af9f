package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ListCertificatePoolResponse

/**
 * Client for the /v3/certificate-pool endpoints. Each call builds a RequestConfig and sends it
 * with the inherited request, with no request body.
 */
class CertificatePoolsApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     *
     * delete certificate pool (*Authenticated*)
     * Delete certificate pool (*Authenticated*)
     * @param certificatePoolId ID of the resource
     * @return String
     */
    suspend fun deleteUsingDELETE2(certificatePoolId: Long, auth : RequestOwner? = null) : String {
        val localVariableConfig = deleteUsingDELETE2RequestConfig(certificatePoolId = certificatePoolId)

        return request<String>(localVariableConfig, null, auth).body()
    }

    /**
     * To obtain request config of the API endpoint
     *
     * @param certificatePoolId ID of the resource
     * @return RequestConfig
     */
    private fun deleteUsingDELETE2RequestConfig(certificatePoolId: Long): RequestConfig {
        // The id goes in the path, so this query map stays empty.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // Content-Type is set even though the body passed to request is null.
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        // The id is written in decimal into the path, so 42 gives "/v3/certificate-pool/42".
        return RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/certificate-pool/{certificatePoolId}".replace("{"+"certificatePoolId"+"}", "${certificatePoolId.toString()}"),
            query = localVariableQuery,
            headers = localVariableHeaders
        )
    }

    /**
     *
     * fetch certificate pool (*Authenticated*)
     * Method to query certificate pool (*Authenticated*)
     * @param certificateProfileId ID of the resource
     * @param limit The numbers of items to return.
     * @param start The item where to start returning results, optional.
     * @param expired expired (optional)
     * @param expiringIn expiring_in (optional)
     * @param order order (optional)
     * @param orderBy orderBy (optional)
     * @param serialNumber serialNumber (optional)
     * @param status status (optional)
     * @return ListCertificatePoolResponse
     */
    suspend fun fetchCertificatePoolUsingGET(certificateProfileId: Long, limit: kotlin.String?, start: kotlin.String?, expired: kotlin.Boolean? = null, expiringIn: kotlin.Int? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, serialNumber: kotlin.String? = null, status: kotlin.String? = null, auth : RequestOwner? = null) : ListCertificatePoolResponse {
        // limit and start have no default, so callers must pass them, even as null.
        val localVariableConfig = fetchCertificatePoolUsingGETRequestConfig(certificateProfileId = certificateProfileId, limit = limit, start = start, expired = expired, expiringIn = expiringIn, order = order, orderBy = orderBy, serialNumber = serialNumber, status = status)

        return request<ListCertificatePoolResponse>(localVariableConfig, null, auth).body()
    }

    /**
     * To obtain request config of the API endpoint
     *
     * @param certificateProfileId ID of the resource
     * @param limit The numbers of items to return.
     * @param start The item where to start returning results, optional.
     * @param expired expired (optional)
     * @param expiringIn expiring_in (optional)
     * @param order order (optional)
     * @param orderBy orderBy (optional)
     * @param serialNumber serialNumber (optional)
     * @param status status (optional)
     * @return RequestConfig
     */
    private fun fetchCertificatePoolUsingGETRequestConfig(certificateProfileId: Long, limit: kotlin.String?, start: kotlin.String?, expired: kotlin.Boolean?, expiringIn: kotlin.Int?, order: kotlin.String?, orderBy: kotlin.String?, serialNumber: kotlin.String?, status: kotlin.String?): RequestConfig {
        // Every query key is always present. A null optional argument maps to an empty list, a set
        // one to a single-element list. certificate_profile_id always holds one value. limit and
        // start pass through as given, unchecked.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf("certificate_profile_id" to listOfNotNull(certificateProfileId.toString()), "expired" to listOfNotNull(expired?.toString()), "expiring_in" to listOfNotNull(expiringIn?.toString()), "limit" to listOfNotNull(limit), "order" to listOfNotNull(order), "orderBy" to listOfNotNull(orderBy), "serial_number" to listOfNotNull(serialNumber), "start" to listOfNotNull(start), "status" to listOfNotNull(status))
        // Unlike the DELETE call, this GET sends no Content-Type header.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The {?...} part of this path stays as literal text because nothing replaces it here. The
        // actual query values travel only in localVariableQuery.
        return RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/certificate-pool/fetch{?certificate_profile_id,expired,expiring_in,limit,order,orderBy,serial_number,start,status}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )
    }

}
