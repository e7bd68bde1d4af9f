/*
 * Wraps the template endpoints under /v3/templates as suspend functions on top of ApiClient. Every
 * method runs the same steps: it serializes a DTO body with the inherited json serializer (or uses
 * null when there is nothing to send), builds an empty query map and a header map with a JSON
 * Content-Type, and packs the HTTP method, path and both maps into a RequestConfig. It then calls
 * the inherited request with that config, the body and the optional RequestOwner, and passes the
 * reply through handleResponse to get the declared return type. The class keeps no state of its
 * own, and no method depends on another.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse
import com.beldeto.swdk.serverapi.models.TemplateDetailResponse
import com.beldeto.swdk.serverapi.models.TemplatePdfRequestDto
import com.beldeto.swdk.serverapi.models.TemplateRequestDto
import com.beldeto.swdk.serverapi.models.TemplateResultSuccessList
import com.beldeto.swdk.serverapi.models.TemplateUpdateRequestDto

import kotlinx.serialization.encodeToString

/**
 * The basePath lambda goes straight to ApiClient, so this class never reads or stores the base
 * path itself.
 */
class TemplatesApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
    * Add new Template.
    * 
    * @param templateRequest Template Detail
    * @return TemplateResultSuccessList
    */
    @Throws(ServerException::class)
    suspend fun createTemplateUsingPOST(templateRequest: TemplateRequestDto, auth: RequestOwner? = null) : TemplateResultSuccessList {
        // encodeToString picks its serializer from the static type TemplateRequestDto, and the
        // JSON text becomes the request body.
        val localVariableBody = json.encodeToString(templateRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // Content-Type is set on every call in this class, including GET and DELETE calls that
        // send no body.
        localVariableHeaders["Content-Type"] = "application/json"

        // This is the same path that updateUsingPUT9 uses, so only the POST method tells the
        // server that this is a create rather than an update.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/templates",
            localVariableHeaders,
            localVariableQuery
        )

        // The type argument tells request what reply type to expect, and handleResponse turns the
        // raw reply into that value.
        return request<TemplateResultSuccessList>(localVariableConfig, localVariableBody, auth).handleResponse()
    }

    /**
    * Delete Template
    * Delete target Template by provided ID.
    * @param templateId 
    * @return DeleteSuccessResponse
    */
    @Throws(ServerException::class)
    suspend fun deleteUsingDELETE22(templateId: Long, auth: RequestOwner? = null) : DeleteSuccessResponse {
        // With a null body, the DELETE carries no payload, and the ID in the path is the only
        // input besides auth.
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The placeholder is swapped for the ID's decimal text, so templateId 42 gives
        // "/v3/templates/42" and -5 gives "/v3/templates/-5".
        val localVariableConfig = RequestConfig(
            RequestMethod.DELETE,
            "/v3/templates/{templateId}".replace("{"+"templateId"+"}", "$templateId"),
            localVariableHeaders,
            localVariableQuery
        )

        return request<DeleteSuccessResponse>(localVariableConfig, localVariableBody, auth).handleResponse()
    }

    /**
    * Download Generated Template PDF
    * 
    * @param templateRequest Template Detail
    * @return TemplateDetailResponse
    */
    @Throws(ServerException::class)
    suspend fun downloadPdfUsingPOST(templateRequest: TemplatePdfRequestDto, auth: RequestOwner? = null) : TemplateDetailResponse {
        // The PDF request DTO is sent as JSON, but the reply is decoded as a
        // TemplateDetailResponse model rather than as raw bytes.
        val localVariableBody = json.encodeToString(templateRequest)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/templates/pdf",
            localVariableHeaders,
            localVariableQuery
        )

        return request<TemplateDetailResponse>(localVariableConfig, localVariableBody, auth).handleResponse()
    }

    /**
    * Get latest Template versions for all Templates.
    * 
    * @return TemplateResultSuccessList
    */
    @Throws(ServerException::class)
    suspend fun findAllLatestUsingGET(auth: RequestOwner? = null) : TemplateResultSuccessList {
        // This call takes no input besides auth, so the body is null and the query stays empty.
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/templates/latest",
            localVariableHeaders,
            localVariableQuery
        )

        // The reply uses the same list type as the create, update and single-template calls.
        return request<TemplateResultSuccessList>(localVariableConfig, localVariableBody, auth).handleResponse()
    }

    /**
    * Get Template Detail
    * Get target Template detail by provided ID.
    * @param templateId 
    * @return TemplateResultSuccessList
    */
    @Throws(ServerException::class)
    suspend fun findByIdUsingGET(templateId: Long, auth: RequestOwner? = null) : TemplateResultSuccessList {
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // Builds the same ID path as deleteUsingDELETE22, so a GET and a DELETE for one templateId
        // reach the same resource.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/templates/{templateId}".replace("{"+"templateId"+"}", "$templateId"),
            localVariableHeaders,
            localVariableQuery
        )

        return request<TemplateResultSuccessList>(localVariableConfig, localVariableBody, auth).handleResponse()
    }

    /**
    * Fetches the license template HTML
    * 
    * @return String
    */
    @Throws(ServerException::class)
    suspend fun getLicenseTemplateHtmlUsingGET(auth: RequestOwner? = null) : String {
        val localVariableBody = null
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/templates/html",
            localVariableHeaders,
            localVariableQuery
        )

        // Here the type argument is String, so the reply is returned as plain text rather than
        // decoded into a model.
        return request<String>(localVariableConfig, localVariableBody, auth).handleResponse()
    }

    /**
    * Update Template
    * 
    * @param updatingTemplate Updated Template Detail
    * @return TemplateResultSuccessList
    */
    @Throws(ServerException::class)
    suspend fun updateUsingPUT9(updatingTemplate: TemplateUpdateRequestDto, auth: RequestOwner? = null) : TemplateResultSuccessList {
        // The path carries no ID and the query is empty, so apart from auth the serialized update
        // DTO is the only data sent.
        val localVariableBody = json.encodeToString(updatingTemplate)
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // PUT to the shared path, whereas the create call uses POST on the same path.
        val localVariableConfig = RequestConfig(
            RequestMethod.PUT,
            "/v3/templates",
            localVariableHeaders,
            localVariableQuery
        )

        return request<TemplateResultSuccessList>(localVariableConfig, localVariableBody, auth).handleResponse()
    }

}
