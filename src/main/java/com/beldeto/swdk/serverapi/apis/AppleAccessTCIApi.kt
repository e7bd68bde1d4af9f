package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.AppleAccessTciResponseModel
import com.beldeto.swdk.serverapi.models.AppleAccessTciValuesOfCompaniesResponseModel
import com.beldeto.swdk.serverapi.models.TciChangingRequest

/**
 * The base path is supplied as a suspending function rather than a fixed string.
 */
class AppleAccessTCIApi(basePath: suspend () -> String) : ApiClient(basePath) {
  /**
  * Change tci values
  * @param tciChangingRequest request body, sent as JSON
  * @return AppleAccessTciResponseModel
  */
  suspend fun changeTciValuesUsingPOST(tciChangingRequest: TciChangingRequest?, auth: RequestOwner? = null): AppleAccessTciResponseModel {
    // No query parameters are sent, but the config still takes a map.
    val localVariableQuery = mutableMapOf<String, List<String>>()
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
    localVariableHeaders["Content-Type"] = "application/json"

    // This POST and the read below share one path and differ only by HTTP method.
    val localVariableConfig = RequestConfig(
      method = RequestMethod.POST,
      path = "/v3/apple-access-tci",
      query = localVariableQuery,
      headers = localVariableHeaders
    )

    // The request is passed as the body unchanged, even when it is null.
    return request<Any, AppleAccessTciResponseModel>(localVariableConfig, tciChangingRequest, auth)
  }

  /**
  * Retrieve tci values
  * @return AppleAccessTciResponseModel
  */
  suspend fun getAllTciValuesUsingGET(auth: RequestOwner? = null): AppleAccessTciResponseModel {
    val localVariableQuery = mutableMapOf<String, List<String>>()
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
    localVariableHeaders["Content-Type"] = "application/json"

    val localVariableConfig = RequestConfig(
      method = RequestMethod.GET,
      path = "/v3/apple-access-tci",
      query = localVariableQuery,
      headers = localVariableHeaders
    )

    // The body is always null here, so Kotlin cannot infer the body type; Any is given explicitly
    // along with the response type.
    return request<Any, AppleAccessTciResponseModel>(localVariableConfig, null, auth)
  }

  /**
  * Retrieve tci values of companies
  * @param limit number of items to return (optional)
  * @param name company name or itemId of company (optional)
  * @param order sort order (optional)
  * @param orderBy  (optional)
  * @param start index of the first item (optional)
  * @return AppleAccessTciValuesOfCompaniesResponseModel
  */
  suspend fun getTciValuesOfCompaniesUsingGET(limit: kotlin.Int? = null, name: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, start: kotlin.Int? = null, auth: RequestOwner? = null): AppleAccessTciValuesOfCompaniesResponseModel {
    // Every key is always present; absent values become empty lists
    val localVariableQuery = mapOf(
      "limit" to listOfNotNull(limit?.toString()),
      "name" to listOfNotNull(name),
      "order" to listOfNotNull(order),
      "orderBy" to listOfNotNull(orderBy),
      "start" to listOfNotNull(start?.toString())
    )
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

    // The path carries a template naming the same five keys as the query map, in the same order;
    // renaming a parameter means changing both.
    val localVariableConfig = RequestConfig(
      method = RequestMethod.GET,
      path = "/v3/apple-access-tci/companies{?limit,name,order,orderBy,start}",
      query = localVariableQuery,
      headers = localVariableHeaders
    )

    return request<Any, AppleAccessTciValuesOfCompaniesResponseModel>(localVariableConfig, null, auth)
  }

}
