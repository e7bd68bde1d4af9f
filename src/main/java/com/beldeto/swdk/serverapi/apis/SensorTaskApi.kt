/*
 * Wraps the sensor-task endpoints under /v3/sensor-task as suspend calls on the inherited
 * ApiClient. Each method builds a path, filling in the numeric key where the route has one. It
 * serialises any request model to a JSON string with the inherited json instance, then hands a
 * RequestConfig, the body and an optional RequestOwner to request. Every method unwraps the reply
 * the same way: a success yields the body cast to the declared return type, client and server
 * errors rethrow the swdkError they carry, and informational or redirect outcomes throw
 * NotImplementedError. The class keeps no state between calls, so the methods can be called in any
 * order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseSensorTaskFullResponse
import com.beldeto.swdk.serverapi.models.ListSensorTaskResponseDocs
import com.beldeto.swdk.serverapi.models.SensorTaskAddingRequest
import com.beldeto.swdk.serverapi.models.SensorTaskFullResponseDocs
import com.beldeto.swdk.serverapi.models.SensorTaskPerformNowRequest
import com.beldeto.swdk.serverapi.models.SensorTaskUpdatingRequest

/**
 * basePath is a suspend supplier passed straight to the ApiClient constructor. On every method,
 * auth defaults to null, so a call that omits it forwards no RequestOwner.
 */
class SensorTaskApi(
  basePath: suspend () -> String
) : ApiClient(basePath) {

  /**
   * 
   * Adds a new Sensor Task
   * @param sensorTask  
   * @return SensorTaskFullResponseDocs
   */
  @Suppress("UNCHECKED_CAST")
  suspend fun createSensorTaskUsingPOST(sensorTask: SensorTaskAddingRequest, auth: RequestOwner? = null) : SensorTaskFullResponseDocs {
    // The caller's model is used unchanged as the payload; create never builds or edits fields
    // itself.
    val localVariableBody: SensorTaskAddingRequest = sensorTask
    val url = "/v3/sensor-task"
    // Encoding happens before request is called, so a serialisation failure throws here and
    // nothing is sent.
    val body = json.encodeToString(SensorTaskAddingRequest.serializer(),localVariableBody )
    return request<SensorTaskFullResponseDocs>(
      requestConfig = RequestConfig(
        method = RequestMethod.POST,
        path = url,
        headers = mutableMapOf(
          "Content-Type" to "application/json",
        ),
        query = mapOf()
      ),
      bodyData = body,
        auth = auth
    ).let {
                     // A success returns the decoded body. Client and server errors rethrow their
                     // swdkError, so callers handle a single error type for both. Informational
                     // and redirect outcomes throw NotImplementedError, so a redirect is never
                     // followed by this method.
                     when (it) {
                          is Response.Success -> it.body()
                          is Response.Informational ->
                              throw NotImplementedError()
                          is Response.Redirection ->
                              throw NotImplementedError()
                          is Response.ClientError ->
                              throw it.swdkError
                          is Response.ServerError ->
                              throw it.swdkError
                     } as SensorTaskFullResponseDocs
                     }
  }

  /**
   * 
   * delete sensor task
   * @param sensorTaskKey the key of the sensor task
   * @return String
   */
  @Suppress("UNCHECKED_CAST")
  suspend fun deleteUsingDELETE14(sensorTaskKey: kotlin.Long, auth: RequestOwner? = null) : String {
    // DELETE sends no payload, so null goes in as bodyData, yet the Content-Type header below is
    // still set.
    val localVariableBody: Any? = null
    // The placeholder {sensorTaskKey} is built by concatenation and replaced with the key's
    // decimal text. For example, key 42 gives /v3/sensor-task/42 and key -7 gives
    // /v3/sensor-task/-7.
    val url = "/v3/sensor-task/{sensorTaskKey}".replace("{"+"sensorTaskKey"+"}", "$sensorTaskKey")
    // The reply is returned as a plain String rather than a model type.
    return request<String>(
      requestConfig = RequestConfig(
        method = RequestMethod.DELETE,
        path = url,
        headers = mutableMapOf(
          "Content-Type" to "application/json",
        ),
        query = mapOf()
      ),
      bodyData = localVariableBody,
        auth = auth
    ).let {
                     // This uses the same outcome mapping as create; on success the body is cast
                     // to String.
                     when (it) {
                          is Response.Success -> it.body()
                          is Response.Informational ->
                              throw NotImplementedError()
                          is Response.Redirection ->
                              throw NotImplementedError()
                          is Response.ClientError ->
                              throw it.swdkError
                          is Response.ServerError ->
                              throw it.swdkError
                     } as String
                     }
  }

  /**
   * 
   * searck for sensor tasks
   * @param limit  (optional)
   * @param order  (optional)
   * @param start  (optional)
   * @param name  (optional)
   * @param orderBy  (optional)
   * @return ListSensorTaskResponseDocs
   */
  @Suppress("UNCHECKED_CAST")
  suspend fun filterUsingGET20(limit: kotlin.String?, order: kotlin.String?, start: kotlin.String?, name: kotlin.String? = null, orderBy: kotlin.String? = null, auth: RequestOwner? = null) : ListSensorTaskResponseDocs {
    // limit, order and start have no default value, so every caller must pass them, even if only
    // as null. name and orderBy may be left out.
    val localVariableBody: Any? = null
    // The path is passed as is, braces included. The parameter values reach request only through
    // localVariableQuery. For example, limit "10" with start null gives limit=[10] and start=[].
    val url = "/v3/sensor-task/search{?limit,name,order,orderBy,start}"
    // every key is sent, with an empty list when the value is absent
    val localVariableQuery = mapOf<kotlin.String, List<kotlin.String>>(
        "limit" to listOfNotNull(limit?.toString()),
        "name" to listOfNotNull(name?.toString()),
        "order" to listOfNotNull(order?.toString()),
        "orderBy" to listOfNotNull(orderBy?.toString()),
        "start" to listOfNotNull(start?.toString())
    )
    // Unlike the other calls, no Content-Type header is set here, and the query map is the only
    // part of the config that carries caller input.
    return request<ListSensorTaskResponseDocs>(
      requestConfig = RequestConfig(
        method = RequestMethod.GET,
        path = url,
        headers = mutableMapOf(),
        query = localVariableQuery
      ),
      bodyData = localVariableBody,
        auth = auth
    ).let {
                     // Same outcome mapping; on success the body is cast to the list response
                     // type.
                     when (it) {
                          is Response.Success -> it.body()
                          is Response.Informational ->
                              throw NotImplementedError()
                          is Response.Redirection ->
                              throw NotImplementedError()
                          is Response.ClientError ->
                              throw it.swdkError
                          is Response.ServerError ->
                              throw it.swdkError
                     } as ListSensorTaskResponseDocs
                     }
  }

  /**
   * 
   * Gets sensor task by sensorTaskKey
   * @param sensorTaskKey the task key
   * @return APIResponseSensorTaskFullResponse
   */
  @Suppress("UNCHECKED_CAST")
  suspend fun getSensorTaskUsingGET(sensorTaskKey: kotlin.Long, auth: RequestOwner? = null) : APIResponseSensorTaskFullResponse {
    // No body is sent; the key in the path alone selects the task.
    val localVariableBody: Any? = null
    // This uses the same substitution as delete, so key 42 requests /v3/sensor-task/42.
    val url = "/v3/sensor-task/{sensorTaskKey}".replace("{"+"sensorTaskKey"+"}", "$sensorTaskKey")
    // The reply decodes into the APIResponse wrapper type, whereas create, perform and update
    // return the Docs type.
    return request<APIResponseSensorTaskFullResponse>(
      requestConfig = RequestConfig(
        method = RequestMethod.GET,
        path = url,
        headers = mutableMapOf(
          "Content-Type" to "application/json",
        ),
        query = mapOf()
      ),
      bodyData = localVariableBody,
        auth = auth
    ).let {
                     // Same outcome mapping; on success the body is cast to the wrapper type.
                     when (it) {
                          is Response.Success -> it.body()
                          is Response.Informational ->
                              throw NotImplementedError()
                          is Response.Redirection ->
                              throw NotImplementedError()
                          is Response.ClientError ->
                              throw it.swdkError
                          is Response.ServerError ->
                              throw it.swdkError
                     } as APIResponseSensorTaskFullResponse
                     }
  }

  /**
   * 
   * perform a sesnor task
   * @param preformRequest preform sensor task
   * @return SensorTaskFullResponseDocs
   */
  @Suppress("UNCHECKED_CAST")
  suspend fun performNowUsingPOST(preformRequest: SensorTaskPerformNowRequest, auth: RequestOwner? = null) : SensorTaskFullResponseDocs {
    val localVariableBody: SensorTaskPerformNowRequest = preformRequest
    // performnow is a fixed path, so the task to run is named only inside the serialised request
    // model.
    val url = "/v3/sensor-task/performnow"
    // As in create, the model is encoded before any request is sent, so an encoding failure leaves
    // the server untouched.
    val body = json.encodeToString(SensorTaskPerformNowRequest.serializer(),localVariableBody )
    return request<SensorTaskFullResponseDocs>(
      requestConfig = RequestConfig(
        method = RequestMethod.POST,
        path = url,
        headers = mutableMapOf(
          "Content-Type" to "application/json",
        ),
        query = mapOf()
      ),
      bodyData = body,
        auth = auth
    ).let {
                     // Same outcome mapping; on success the body is cast to the full response
                     // type.
                     when (it) {
                          is Response.Success -> it.body()
                          is Response.Informational ->
                              throw NotImplementedError()
                          is Response.Redirection ->
                              throw NotImplementedError()
                          is Response.ClientError ->
                              throw it.swdkError
                          is Response.ServerError ->
                              throw it.swdkError
                     } as SensorTaskFullResponseDocs
                     }
  }

  /**
   * 
   * update sensor task with the given sensor task key
   * @param sensorTaskKey the sensor task key
   * @param sensorTaskRequest sensor task with update data
   * @return SensorTaskFullResponseDocs
   */
  @Suppress("UNCHECKED_CAST")
  suspend fun updateSensorTaskUsingPUT(sensorTaskKey: kotlin.Long, sensorTaskRequest: SensorTaskUpdatingRequest, auth: RequestOwner? = null) : SensorTaskFullResponseDocs {
    val localVariableBody: SensorTaskUpdatingRequest = sensorTaskRequest
    // The key goes in the path and the changes go in the body. For example, key 42 sends PUT
    // /v3/sensor-task/42 with the update model as JSON.
    val url = "/v3/sensor-task/{sensorTaskKey}".replace("{"+"sensorTaskKey"+"}", "$sensorTaskKey")
    // The model is encoded before the request, like create and perform.
    val body = json.encodeToString(SensorTaskUpdatingRequest.serializer(),localVariableBody )
    return request<SensorTaskFullResponseDocs>(
      requestConfig = RequestConfig(
        method = RequestMethod.PUT,
        path = url,
        headers = mutableMapOf(
          "Content-Type" to "application/json",
        ),
        query = mapOf()
      ),
      bodyData = body,
        auth = auth
    ).let {
                     // Same outcome mapping; on success the body is cast to the full response type
                     // that create also returns.
                     when (it) {
                          is Response.Success -> it.body()
                          is Response.Informational ->
                              throw NotImplementedError()
                          is Response.Redirection ->
                              throw NotImplementedError()
                          is Response.ClientError ->
                              throw it.swdkError
                          is Response.ServerError ->
                              throw it.swdkError
                     } as SensorTaskFullResponseDocs
                     }
  }

}
