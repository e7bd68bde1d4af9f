/*
 * Wraps the server's sensor access control policy endpoints under /v3/sensor/access-control/policy
 * as suspend calls: create, update, delete, search and fetch by key. Each method serializes a
 * request model to JSON or sends no body, puts the numeric policy key into the path where one is
 * needed, and gathers query values and headers into a RequestConfig. That config, the body and the
 * optional RequestOwner then go to the inherited request function, and handleResponse turns its
 * result into the declared return model. The class keeps no state of its own, so calls can be made
 * in any order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeleteSuccessResponse
import com.beldeto.swdk.serverapi.models.SensorACPolicyAddingRequest
import com.beldeto.swdk.serverapi.models.SensorACPolicyUpdateRequest
import com.beldeto.swdk.serverapi.models.SensorAcAccessPolicyListResponseModel
import com.beldeto.swdk.serverapi.models.SensorAcAccessPolicyResponseModel

import kotlinx.serialization.encodeToString

/**
 * The basePath supplier is handed unchanged to ApiClient, and no method here calls it directly.
 */
class SensorAccessControlAccessPolicyApi(basePath: suspend () -> String) : ApiClient(basePath){

	/**
	* Add new sensor access control policy
	* 
	* @param sensorAcPolicyAddingRequest 
	* @return SensorAcAccessPolicyResponseModel
	*/
	@Suppress("BlockingMethodInNonBlockingContext")
	@Throws(ServerException::class)
	public suspend fun checkAndCreateSensorAcPolicyUsingPOST(sensorAcPolicyAddingRequest: SensorACPolicyAddingRequest, auth: RequestOwner? = null) : SensorAcAccessPolicyResponseModel {
		// Serialization uses the shared ApiClient.json instance and happens before request runs,
		// so a model that cannot be encoded stops the call before anything is sent.
		val localVariableBody = ApiClient.json.encodeToString(sensorAcPolicyAddingRequest)

		// Create takes no query parameters, so an empty map is passed.
		val localVariableQuery = emptyMap<String, List<String>>()
		val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
		localVariableHeaders.putAll(emptyMap())
		// This header is added after the empty map, so Content-Type ends up as the only header
		// entry.
		localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

		val localVariableConfig = RequestConfig(
			method = RequestMethod.POST,
			path = "/v3/sensor/access-control/policy",
			headers = localVariableHeaders,
			query = localVariableQuery
		)

		// The type argument tells request which model to produce, and handleResponse yields that
		// model as the method's result.
		return request<SensorAcAccessPolicyResponseModel>(
			localVariableConfig,
			localVariableBody,
			auth
		).handleResponse()
	}

	/**
	* Update an existing sensor access control policy
	* 
	* @param sensorAcPolicyKey the unique key of the policy to update
	* @param sensorAcPolicyUpdateRequest 
	* @return SensorAcAccessPolicyResponseModel
	*/
	@Suppress("BlockingMethodInNonBlockingContext")
	@Throws(ServerException::class)
	public suspend fun checkAndUpdateSensorAcPolicyUsingPUT(sensorAcPolicyKey: kotlin.Long, sensorAcPolicyUpdateRequest: SensorACPolicyUpdateRequest, auth: RequestOwner? = null) : SensorAcAccessPolicyResponseModel {
		// Only the update request is encoded as the body; the key travels in the path, not in the
		// JSON.
		val localVariableBody = ApiClient.json.encodeToString(sensorAcPolicyUpdateRequest)
		var localVariablePath = "/v3/sensor/access-control/policy/{sensorAcPolicyKey}"
		// The Long is inserted in its decimal form with no validation, so key 42 gives
		// /v3/sensor/access-control/policy/42 and key -5 gives
		// /v3/sensor/access-control/policy/-5.
		localVariablePath = localVariablePath.replace("{" + "sensorAcPolicyKey" + "}", "$sensorAcPolicyKey")

		val localVariableQuery = emptyMap<String, List<String>>()
		val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
		localVariableHeaders.putAll(emptyMap())
		localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

		val localVariableConfig = RequestConfig(
			method = RequestMethod.PUT,
			path = localVariablePath,
			headers = localVariableHeaders,
			query = localVariableQuery
		)

		return request<SensorAcAccessPolicyResponseModel>(
			localVariableConfig,
			localVariableBody,
			auth
		).handleResponse()
	}

	/**
	* Delete sensor access control policy by key
	* 
	* @param sensorAcPolicyKey the unique key of the policy to delete
	* @return DeleteSuccessResponse
	*/
	@Suppress("BlockingMethodInNonBlockingContext")
	@Throws(ServerException::class)
	public suspend fun deleteSensorAcPolicyByKeyUsingDELETE(sensorAcPolicyKey: kotlin.Long, auth: RequestOwner? = null) : DeleteSuccessResponse {
		// Delete sends no body, so request receives null here.
		val localVariableBody = null
		var localVariablePath = "/v3/sensor/access-control/policy/{sensorAcPolicyKey}"
		// Delete uses the same path template and key substitution as update and fetch by key.
		localVariablePath = localVariablePath.replace("{" + "sensorAcPolicyKey" + "}", "$sensorAcPolicyKey")

		val localVariableQuery = emptyMap<String, List<String>>()
		val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
		localVariableHeaders.putAll(emptyMap())
		localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

		val localVariableConfig = RequestConfig(
			method = RequestMethod.DELETE,
			path = localVariablePath,
			headers = localVariableHeaders,
			query = localVariableQuery
		)

		// The result is decoded as DeleteSuccessResponse rather than as a policy model.
		return request<DeleteSuccessResponse>(
			localVariableConfig,
			localVariableBody,
			auth
		).handleResponse()
	}

	/**
	* Search sensor access control policies
	* 
	* @param limit 
	* @param start 
	* @param name  (optional)
	* @param order  (optional)
	* @param orderBy  (optional)
	* @param readerKey  (optional)
	* @return SensorAcAccessPolicyListResponseModel
	*/
	@Suppress("BlockingMethodInNonBlockingContext")
	@Throws(ServerException::class)
	public suspend fun filterUsingGET12(limit: kotlin.String?, start: kotlin.String?, name: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, readerKey: kotlin.Long? = null, auth: RequestOwner? = null) : SensorAcAccessPolicyListResponseModel {
		// limit and start have no default values, so every caller must pass them, even if the
		// value passed is null.
		val localVariableBody = null
		// The {?...} part stays in the path string as written, and the values themselves go only
		// through localVariableQuery. For example, limit "10", start "0" and nothing else yields
		// limit=["10"] and start=["0"], while name, order, orderBy and readerKey each map to an
		// empty list.
		val localVariablePath = "/v3/sensor/access-control/policy/fetch{?limit,name,order,orderBy,readerKey,start}"

		// Every key is always sent; absent values give an empty list
		val localVariableQuery = mapOf(
			"limit" to listOfNotNull(limit?.toString()),
			"name" to listOfNotNull(name?.toString()),
			"order" to listOfNotNull(order?.toString()),
			"orderBy" to listOfNotNull(orderBy?.toString()),
			"readerKey" to listOfNotNull(readerKey?.toString()),
			"start" to listOfNotNull(start?.toString())
		)
		// Search adds no headers at all, unlike the other four methods, which set Content-Type to
		// JSON.
		val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
		localVariableHeaders.putAll(emptyMap())
		localVariableHeaders.putAll(mapOf())

		val localVariableConfig = RequestConfig(
			method = RequestMethod.GET,
			path = localVariablePath,
			headers = localVariableHeaders,
			query = localVariableQuery
		)

		// The result is the list response model, not a single policy.
		return request<SensorAcAccessPolicyListResponseModel>(
			localVariableConfig,
			localVariableBody,
			auth
		).handleResponse()
	}

	/**
	* Get sensor access control policy by key
	* 
	* @param sensorAcPolicyKey the unique key of the policy to retrieve
	* @return SensorAcAccessPolicyResponseModel
	*/
	@Suppress("BlockingMethodInNonBlockingContext")
	@Throws(ServerException::class)
	public suspend fun getByKeyUsingGET4(sensorAcPolicyKey: kotlin.Long, auth: RequestOwner? = null) : SensorAcAccessPolicyResponseModel {
		// Fetch by key sends no body and no query, so the path key is the only input the server
		// receives.
		val localVariableBody = null
		var localVariablePath = "/v3/sensor/access-control/policy/{sensorAcPolicyKey}"
		localVariablePath = localVariablePath.replace("{" + "sensorAcPolicyKey" + "}", "$sensorAcPolicyKey")

		val localVariableQuery = emptyMap<String, List<String>>()
		val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
		localVariableHeaders.putAll(emptyMap())
		localVariableHeaders.putAll(mapOf("Content-Type" to "application/json"))

		val localVariableConfig = RequestConfig(
			method = RequestMethod.GET,
			path = localVariablePath,
			headers = localVariableHeaders,
			query = localVariableQuery
		)

		// Like create and update, this returns SensorAcAccessPolicyResponseModel, so all three
		// calls give a caller the same model shape.
		return request<SensorAcAccessPolicyResponseModel>(
			localVariableConfig,
			localVariableBody,
			auth
		).handleResponse()
	}

}
