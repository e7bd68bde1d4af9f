/*
 * Wraps four POST endpoints of a certificate-checking service in suspend functions built on the
 * shared ApiClient. Each method builds a RequestConfig from a fixed path, an empty query map and a
 * JSON Content-Type header. It passes that config, the request body and an optional RequestOwner
 * to the inherited request function, then unwraps the typed Response. A success yields the decoded
 * body, and client or server error responses become thrown exceptions through the swdkError they
 * carry.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseCertificateCheckingResponseDto
import com.beldeto.swdk.serverapi.models.CertificateCheckingDto
import com.beldeto.swdk.serverapi.models.CertificatePoolBulkImportCheckingRequest
import com.beldeto.swdk.serverapi.models.CertificatePoolBulkImportCheckingResponseModel

/**
 * basePath is a suspend provider, not a string, and is forwarded unchanged to ApiClient; this
 * class declares no fields of its own.
 */
class CertificateCheckingApi(
    basePath: suspend () -> String,
) :
    ApiClient(
        basePath = basePath,
    ) {

    /**
     * Check attestation certificate
     *
     * @param certificateCheckingDTO
     * @param auth owner of the request, if any
     * @return APIResponseCertificateCheckingResponseDto
     */
    @Throws(ServerException::class)
    @Suppress("UNCHECKED_CAST")
    suspend fun checkAttestationCertificateUsingPOST(certificateCheckingDTO: CertificateCheckingDto, auth: RequestOwner? = null): APIResponseCertificateCheckingResponseDto {

        // None of these endpoints take query parameters, so an empty map is passed; add entries
        // here if the server contract gains any.
        val localVariableQuery = emptyMap<String, String>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The body goes out as JSON; headers start in a mutable map so more can be added before
        // the config is built.
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/certificate/check-attestation-certificate",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // The type argument names what a successful body is decoded into, so it must match this
        // method's return type; auth stays null unless the caller passes an owner and is forwarded
        // as is.
        val localVarResponse = request<APIResponseCertificateCheckingResponseDto>(
            localVariableConfig,
            certificateCheckingDTO,
            auth = auth
        )

        // A when used as an expression without else must cover every Response subtype, so a new
        // subtype will not compile until it is handled here; only Success returns a value.
        return when (localVarResponse) {
            is Response.Success -> localVarResponse.body()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
        }
    }

    /**
     * Check all certificates in bulk import
     *
     * @param certificatePoolBulkImportRequest
     * @param auth owner of the request, if any
     * @return CertificatePoolBulkImportCheckingResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun checkBulkImportCertificatePoolUsingPOST(
        certificatePoolBulkImportRequest: CertificatePoolBulkImportCheckingRequest,
        auth: RequestOwner? = null,
    ): CertificatePoolBulkImportCheckingResponseModel {

        // Same request shape as the attestation check, differing only in the path, the body type
        // and the result type.
        val localVariableQuery = emptyMap<String, String>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/certificate/bulk-import-pool/check",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // Unlike the other three methods, this one decodes into
        // CertificatePoolBulkImportCheckingResponseModel rather than the APIResponse wrapper, so
        // the decoded type must change together with the return type.
        val localVarResponse = request<CertificatePoolBulkImportCheckingResponseModel>(
            localVariableConfig,
            certificatePoolBulkImportRequest,
            auth = auth
        )

        // Both error kinds throw the swdkError carried by the response instead of returning a
        // partial result.
        return when (localVarResponse) {
            is Response.Success -> localVarResponse.body()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
        }
    }

    /**
     * Check certificate in pool
     *
     * @param certificateCheckingDTO
     * @param auth owner of the request, if any
     * @return APIResponseCertificateCheckingResponseDto
     */
    @Throws(ServerException::class)
    @Suppress("UNCHECKED_CAST")
    suspend fun checkCertificatePoolUsingPOST(certificateCheckingDTO: CertificateCheckingDto, auth: RequestOwner? = null): APIResponseCertificateCheckingResponseDto {

        val localVariableQuery = emptyMap<String, String>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        // Posts a CertificateCheckingDto like the attestation and plain checks do, but to the
        // pool-specific path.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/certificate/check-certificate-pool",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        val localVarResponse = request<APIResponseCertificateCheckingResponseDto>(
            localVariableConfig,
            certificateCheckingDTO,
            auth = auth
        )

        // Callers get either the decoded APIResponseCertificateCheckingResponseDto or an
        // exception; an error is never returned as a value.
        return when (localVarResponse) {
            is Response.Success -> localVarResponse.body()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
        }
    }

    /**
     * Check certificate
     *
     * @param certificateCheckingDTO
     * @param auth owner of the request, if any
     * @return APIResponseCertificateCheckingResponseDto
     */
    @Throws(ServerException::class)
    @Suppress("UNCHECKED_CAST")
    suspend fun checkCertificateUsingPOST(certificateCheckingDTO: CertificateCheckingDto, auth: RequestOwner? = null): APIResponseCertificateCheckingResponseDto {

        val localVariableQuery = emptyMap<String, String>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

        // The plain check posts to the shortest path under /v3/certificate, with the same empty
        // query and the same JSON header.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/certificate/check",
            headers = localVariableHeaders,
            query = localVariableQuery
        )

        // Shares its body and result types with the attestation and pool checks, so the only
        // difference between the three methods is the path.
        val localVarResponse = request<APIResponseCertificateCheckingResponseDto>(
            localVariableConfig,
            certificateCheckingDTO,
            auth = auth
        )

        // Error handling matches the other methods: ClientError and ServerError both throw, and
        // Success returns body().
        return when (localVarResponse) {
            is Response.Success -> localVarResponse.body()
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
        }
    }

}
