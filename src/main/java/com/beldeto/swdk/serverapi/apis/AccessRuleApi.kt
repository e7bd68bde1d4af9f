package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.AccessRuleRetrievingResponseListModel

class AccessRuleApi(basePath: suspend () -> String): ApiClient(basePath) {
    /**
     * fetch
     * Returns a list of access rules.
     * 
     * @param buildingAccessKey Get list by building access key (optional)
     * @param buildingSystemKey Get list by building system key (optional)
     * @param cardSystemKey Get list by card system key (optional)
     * @param limit Number of rules return per page (optional)
     * @param order Specify the sort option is ascending or descending order (optional)
     * @param orderBy Specify the given column to sort the value (optional)
     * @param start Number of rules to be skipped (optional)
     * @param auth Owner of the request (optional)
     * @return AccessRuleRetrievingResponseListModel
     */
    suspend fun fetchRulesUsingGET(buildingAccessKey: kotlin.Long? = null, buildingSystemKey: kotlin.Long? = null, cardSystemKey: kotlin.Long? = null, limit: kotlin.Int? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = null, auth: RequestOwner? = null) : AccessRuleRetrievingResponseListModel {
        // A null argument becomes an empty list rather than a missing key, so all seven keys are
        // always present. The keys must match the template names exactly, including the camelCase
        // "orderBy" among snake_case keys.
        val localVariableQuery = mapOf<kotlin.String, kotlin.collections.List<kotlin.String>>(
            "building_access_key" to listOfNotNull(buildingAccessKey?.toString()),
            "building_system_key" to listOfNotNull(buildingSystemKey?.toString()),
            "card_system_key" to listOfNotNull(cardSystemKey?.toString()),
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order?.toString()),
            "orderBy" to listOfNotNull(orderBy?.toString()),
            "start" to listOfNotNull(start?.toString()),
        )
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/access-rule/fetch{?building_access_key,building_system_key,card_system_key,limit,order,orderBy,start}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )
        // No body is set in this GET config, so the body type argument stays Any?.
        val localVariableResponse = request<kotlin.Any?, AccessRuleRetrievingResponseListModel>(
            localVariableConfig, auth = auth
        )
        return localVariableResponse
    }

}
