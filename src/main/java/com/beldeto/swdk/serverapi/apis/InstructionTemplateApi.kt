/*
 * Wraps three GET endpoints under /v3/instruction-template, each keyed by a numeric id placed in
 * the URL path. Every method follows the same steps: build a fresh header map, fill a
 * RequestConfig with the substituted path and no query, then call the inherited request with no
 * body, passing the optional RequestOwner through. The second type argument to request sets the
 * return type.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponse
import com.beldeto.swdk.serverapi.models.InstructionTemplateResultSuccessList

/**
 * The suspend basePath supplier is passed unchanged to ApiClient.
 */
class InstructionTemplateApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * get instruction templates by enrolls
     *
     * @param userKey
     * @param auth owner of the request (optional)
     */
    @Throws(ServerException::class)
    suspend fun getByEnrollUsingGET(userKey: Long, auth: RequestOwner? = null): InstructionTemplateResultSuccessList {
        // A new map per call keeps headers from being shared between requests.
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf( "Content-Type" to "application/json")

        // Long.toString gives decimal digits, so userKey 42 yields
        // "/v3/instruction-template/enroll/42", and -5 yields ".../enroll/-5".
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/instruction-template/enroll/{userKey}".replace("{"+"userKey"+"}", userKey.toString()),
            headers = localVariableHeaders,
            query = emptyMap()
        )

        // Unit with a null bodyData means no request body is sent. The second type argument makes
        // the result an InstructionTemplateResultSuccessList.
        return request<
            Unit,
            InstructionTemplateResultSuccessList>(
            requestConfig = localVariableConfig,
            bodyData = null,
            auth = auth
        )
    }

    /**
     * get instruction templates by onboarding
     *
     * @param buildingAccessKey
     * @param auth owner of the request (optional)
     */
    @Throws(ServerException::class)
    suspend fun getByOnBoardingUsingGET(buildingAccessKey: Long, auth: RequestOwner? = null): InstructionTemplateResultSuccessList {
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf( "Content-Type" to "application/json")

        // buildingAccessKey 7 yields "/v3/instruction-template/onboarding/7".
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/instruction-template/onboarding/{buildingAccessKey}".replace("{"+"buildingAccessKey"+"}", buildingAccessKey.toString()),
            headers = localVariableHeaders,
            query = emptyMap()
        )

        // Same call shape as the enroll lookup, with the same result type.
        return request<
            Unit,
            InstructionTemplateResultSuccessList>(
            requestConfig = localVariableConfig,
            bodyData = null,
            auth = auth
        )
    }

    /**
     * get instruction templates by web provisioning
     *
     * @param buildingAccessKey
     * @param auth owner of the request (optional)
     */
    @Throws(ServerException::class)
    suspend fun getByWebProvisioningUsingGET(buildingAccessKey: Long, auth: RequestOwner? = null): APIResponse {
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf( "Content-Type" to "application/json")

        // The path segment here is "wp", so buildingAccessKey 7 yields
        // "/v3/instruction-template/wp/7".
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/instruction-template/wp/{buildingAccessKey}".replace("{"+"buildingAccessKey"+"}", buildingAccessKey.toString()),
            headers = localVariableHeaders,
            query = emptyMap()
        )

        // Unlike the other two methods, this one returns the generic APIResponse type.
        return request<
            Unit,
            APIResponse>(
            requestConfig = localVariableConfig,
            bodyData = null,
            auth = auth
        )
    }

}
