/*
 * Calls two reader-certificate endpoints through the inherited ApiClient: a GET that lists the
 * reader certificates for a certificate profile key with optional limit, order, orderBy and start
 * query values, and a POST that sends a ReaderCertificateRequest as JSON. Both methods follow the
 * same path: they build a query map and headers, wrap them in a RequestConfig, and pass that and
 * the optional auth owner to the inherited request. They then unwrap the typed Response, so the
 * caller gets either the decoded body or an exception.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseSuccessMessage
import com.beldeto.swdk.serverapi.models.ListReaderCertificateReportResponse
import com.beldeto.swdk.serverapi.models.ReaderCertificateRequest

import kotlinx.serialization.encodeToString

/**
 * Takes a suspending basePath supplier and hands it straight to ApiClient, which resolves the
 * server root for each request.
 */
@Suppress("PropertyName")
class ReaderCertificateApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * Fetches the reader certificates issued by the device CA of a certificate profile.
     * @param cERTIFICATEPROFILEKEY  (required)
     * @param limit  (optional)
     * @param order  (optional)
     * @param start  (optional)
     * @param orderBy  (optional)
     * @return [ListReaderCertificateReportResponse]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun fetchByProfileCAUsingGET(
        cERTIFICATEPROFILEKEY: Long,
        limit: String?,
        order: String?,
        start: String?,
        orderBy: String? = null,
        auth: RequestOwner? = null,
    ): ListReaderCertificateReportResponse  {

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
            .apply {
                when (cERTIFICATEPROFILEKEY) {
                    null -> this["CERTIFICATE_PROFILE_KEY"] = listOf()
                    else -> this["CERTIFICATE_PROFILE_KEY"] = listOf(cERTIFICATEPROFILEKEY.toString())
                }
                // A null argument still stores its key, with an empty list as the value, while a
                // given value becomes a one-element list; for example, limit "20" stores ["20"].
                when (limit) {
                    null -> this["limit"] = listOf()
                    else -> this["limit"] = listOf(limit.toString())
                }
                when (order) {
                    null -> this["order"] = listOf()
                    else -> this["order"] = listOf(order.toString())
                }
                when (orderBy) {
                    null -> this["orderBy"] = listOf()
                    else -> this["orderBy"] = listOf(orderBy.toString())
                }
                when (start) {
                    null -> this["start"] = listOf()
                    else -> this["start"] = listOf(start.toString())
                }
            }

        // Stays empty because the GET sends no body and therefore no Content-Type; auth is passed
        // to request separately rather than as a header here.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The path carries an RFC 6570 style query template listing the same five names as the
        // keys in localVariableQuery, which supplies their values.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/reader-cert/fetch/wifi-profile-device-ca{?CERTIFICATE_PROFILE_KEY,limit,order,orderBy,start}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The response is decoded into ListReaderCertificateReportResponse on success.
        val response = request<ListReaderCertificateReportResponse>(
            localVariableConfig,
            auth = auth,
        )

        // Success returns the decoded body; ServerError and ClientError throw the swdkError they
        // carry; Redirection and Informational throw NotImplementedError, so no non-success status
        // returns a value.
        return when (val result = response) {
            is Response.Success -> result.body()
            is Response.ServerError -> throw result.swdkError
            is Response.ClientError -> throw result.swdkError
            is Response.Redirection -> throw NotImplementedError()
            is Response.Informational -> throw NotImplementedError()
        }
    }

    /**
     * Uploads a manual Wi-Fi configuration for reader certificates.
     * @param certRequest  (required)
     * @return [APIResponseSuccessMessage]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun uploadWifiManualConfigUsingPOST(certRequest: ReaderCertificateRequest, auth: RequestOwner? = null): APIResponseSuccessMessage {

        // Serializes the request to a JSON string first with the inherited json instance, so the
        // body handed to request is already text that matches the Content-Type header below.
        val localVariableBody: Any? = json.encodeToString<ReaderCertificateRequest>(certRequest)
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf(
            "Content-Type" to "application/json"
        )

        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/reader-cert/wifi-manual-config",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The encoded body goes in as the second positional argument, after the config, which the
        // GET call above leaves out.
        val response = request<APIResponseSuccessMessage>(
            localVariableConfig,
            localVariableBody,
            auth = auth,
        )

        // Unwraps the result the same way as the GET: only Success returns a value, and every
        // other status throws.
        return when (val result = response) {
            is Response.Success -> result.body()
            is Response.ServerError -> throw result.swdkError
            is Response.ClientError -> throw result.swdkError
            is Response.Redirection -> throw NotImplementedError()
            is Response.Informational -> throw NotImplementedError()
        }
    }
}
