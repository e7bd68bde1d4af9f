/*
 * Wraps the device-info endpoints of a server API in suspend functions built on ApiClient. Each
 * public method builds a RequestConfig from an HTTP method, a path, a query map and headers. It
 * passes that config, an optional body and the caller's RequestOwner to the inherited request
 * function. It then turns the returned Response into a model or an exception. The four list
 * queries differ only in their path and filter set, while the two single-record calls put the key
 * into the path. Every successful response goes through the private decodeBody, which logs and
 * records the raw text before deserializing it.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeviceInfoResponseListModel
import com.beldeto.swdk.serverapi.models.DeviceInfoResponseModel
import com.beldeto.swdk.serverapi.models.DeviceInfoUpdatingRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * basePath is a suspend lambda handed straight to ApiClient, so the base URL is produced through
 * ApiClient rather than fixed when this object is built.
 */
class DeviceInfoApi(basePath: suspend () -> String) : ApiClient(basePath) {
    /**
    * filterByAccount
    * @param limit 
    * @param order 
    * @param start 
    * @param companyKey 회사 키 (optional)
    * @param deviceInfoType 기기 정보 타입 (optional)
    * @param orderBy 정렬 기준 (optional)
    * @param status 상태 (optional)
    * @return DeviceInfoResponseListModel
    */
    suspend fun filterByAccountUsingGET(
        limit: kotlin.String,
        order: kotlin.String,
        start: kotlin.String,
        companyKey: kotlin.Long? = null,
        deviceInfoType: kotlin.String? = null,
        orderBy: kotlin.String? = null,
        status: kotlin.String? = null,
        auth: RequestOwner? = null
    ): DeviceInfoResponseListModel {
        // A GET has no payload, so null is passed as bodyData.
        val localVariableBody: kotlin.String? = null
            // Keys are the server's wire names, mixing snake_case (device_info_type) and camelCase
            // (companyKey, orderBy), and must match the names in the path template below.
            // listOfNotNull turns an unset optional filter into an empty list, so the key stays in
            // the map with no values. For example, companyKey = 7 gives "companyKey" to ["7"], and
            // companyKey = null gives "companyKey" to [].
            val localVariableQuery = mapOf(
                "companyKey" to listOfNotNull(companyKey?.toString()),
                "device_info_type" to listOfNotNull(deviceInfoType?.toString()),
                "limit" to listOfNotNull(limit?.toString()),
                "order" to listOfNotNull(order?.toString()),
                "orderBy" to listOfNotNull(orderBy?.toString()),
                "start" to listOfNotNull(start?.toString()),
                "status" to listOfNotNull(status?.toString())
            )
        // No extra headers are sent for the list queries, unlike the single-record calls further
        // down.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        
        // The path ends in a template expression listing the same seven names as the query map,
        // while the actual values travel separately in query.
        val response = request<DeviceInfoResponseListModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/device-info/account{?companyKey,device_info_type,limit,order,orderBy,start,status}",
                query = localVariableQuery,
                headers = localVariableHeaders
            ),
            bodyData = localVariableBody,
            auth = auth,
        )

        // The five branches cover every Response case this class handles. 4xx and 5xx results
        // rethrow the swdkError the response carries, and informational or redirect results throw
        // NotImplementedError instead of returning a model.
        return when (response) {
            is Response.Success<*> -> response.decodeBody<DeviceInfoResponseListModel>()
            is Response.ClientError<*> -> throw response.swdkError
            is Response.ServerError<*> -> throw response.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
        }
    }

    /**
    * filterByCompany
    * @param licenseKey 라이언스 키
    * @param limit 
    * @param order 
    * @param start 
    * @param orderBy 정렬 기준 (optional)
    * @return DeviceInfoResponseListModel
    */
    suspend fun filterByCompanyUsingGET(
        licenseKey: kotlin.Long,
        limit: kotlin.String,
        order: kotlin.String,
        start: kotlin.String,
        orderBy: kotlin.String? = null,
        auth: RequestOwner? = null
    ): DeviceInfoResponseListModel {
        // No request body for this GET.
        val localVariableBody: kotlin.String? = null
            // licenseKey is a non-null Long, so "license_key" always holds exactly one value, such
            // as 12 giving ["12"]. Only orderBy can produce an empty list.
            val localVariableQuery = mapOf(
                "license_key" to listOfNotNull(licenseKey?.toString()),
                "limit" to listOfNotNull(limit?.toString()),
                "order" to listOfNotNull(order?.toString()),
                "orderBy" to listOfNotNull(orderBy?.toString()),
                "start" to listOfNotNull(start?.toString())
            )
        // Empty header map, as in the other list queries.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        
        // The template names license_key, limit, order, orderBy and start in the same set as the
        // query map keys.
        val response = request<DeviceInfoResponseListModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/device-info/company{?license_key,limit,order,orderBy,start}",
                query = localVariableQuery,
                headers = localVariableHeaders
            ),
            bodyData = localVariableBody,
            auth = auth,
        )

        // Same outcome mapping as the other methods: success decodes, error statuses rethrow
        // swdkError, and other classes throw NotImplementedError.
        return when (response) {
            is Response.Success<*> -> response.decodeBody<DeviceInfoResponseListModel>()
            is Response.ClientError<*> -> throw response.swdkError
            is Response.ServerError<*> -> throw response.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
        }
    }

    /**
    * filterByOneself
    * @param limit 
    * @param start 
    * @param userKey 사용자의 키
    * @param deviceInfoType 기기 정보 타입 (optional)
    * @param order  (optional)
    * @param orderBy 정렬 기준 (optional)
    * @param status 상태 (optional)
    * @return DeviceInfoResponseListModel
    */
    suspend fun filterByOneselfUsingGET(
        limit: kotlin.String,
        start: kotlin.String,
        userKey: kotlin.Long,
        deviceInfoType: kotlin.String? = null,
        order: kotlin.String? = null,
        orderBy: kotlin.String? = null,
        status: kotlin.String? = null,
        auth: RequestOwner? = null
    ): DeviceInfoResponseListModel {
        // No request body for this GET.
        val localVariableBody: kotlin.String? = null
            // Here order is optional, unlike the account and person queries, so it can map to an
            // empty list. user_key always carries the caller's Long.
            val localVariableQuery = mapOf(
                "device_info_type" to listOfNotNull(deviceInfoType?.toString()),
                "limit" to listOfNotNull(limit?.toString()),
                "order" to listOfNotNull(order?.toString()),
                "orderBy" to listOfNotNull(orderBy?.toString()),
                "start" to listOfNotNull(start?.toString()),
                "status" to listOfNotNull(status?.toString()),
                "user_key" to listOfNotNull(userKey?.toString())
            )
        // No extra headers.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        
        // The /self route takes the same filter names as /person, including user_key.
        val response = request<DeviceInfoResponseListModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/device-info/self{?device_info_type,limit,order,orderBy,start,status,user_key}",
                query = localVariableQuery,
                headers = localVariableHeaders
            ),
            bodyData = localVariableBody,
            auth = auth,
        )

        // Same mapping from Response case to result or exception.
        return when (response) {
            is Response.Success<*> -> response.decodeBody<DeviceInfoResponseListModel>()
            is Response.ClientError<*> -> throw response.swdkError
            is Response.ServerError<*> -> throw response.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
        }
    }

    /**
    * filterByPerson
    * @param limit 
    * @param order 
    * @param start 
    * @param userKey 사용자의 키
    * @param deviceInfoType 기기 정보 타입 (optional)
    * @param orderBy 정렬 기준 (optional)
    * @param status 상태 (optional)
    * @return DeviceInfoResponseListModel
    */
    suspend fun filterByPersonUsingGET(
        limit: kotlin.String,
        order: kotlin.String,
        start: kotlin.String,
        userKey: kotlin.Long,
        deviceInfoType: kotlin.String? = null,
        orderBy: kotlin.String? = null,
        status: kotlin.String? = null,
        auth: RequestOwner? = null
    ): DeviceInfoResponseListModel {
        // No request body for this GET.
        val localVariableBody: kotlin.String? = null
            // The keys and nullability match filterByOneselfUsingGET, except that order is
            // required here, so only deviceInfoType, orderBy and status can be empty.
            val localVariableQuery = mapOf(
                "device_info_type" to listOfNotNull(deviceInfoType?.toString()),
                "limit" to listOfNotNull(limit?.toString()),
                "order" to listOfNotNull(order?.toString()),
                "orderBy" to listOfNotNull(orderBy?.toString()),
                "start" to listOfNotNull(start?.toString()),
                "status" to listOfNotNull(status?.toString()),
                "user_key" to listOfNotNull(userKey?.toString())
            )
        // No extra headers.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        
        // The request differs from the /self call only in this path segment and in order being
        // required.
        val response = request<DeviceInfoResponseListModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/device-info/person{?device_info_type,limit,order,orderBy,start,status,user_key}",
                query = localVariableQuery,
                headers = localVariableHeaders
            ),
            bodyData = localVariableBody,
            auth = auth,
        )

        // Same mapping from Response case to result or exception.
        return when (response) {
            is Response.Success<*> -> response.decodeBody<DeviceInfoResponseListModel>()
            is Response.ClientError<*> -> throw response.swdkError
            is Response.ServerError<*> -> throw response.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
        }
    }

    /**
    * getDeviceInfo
    * @param deviceInfoKey 기기 정보 키
    * @return DeviceInfoResponseModel
    */
    suspend fun getDeviceInfoUsingGET(
        deviceInfoKey: kotlin.Long,
        auth: RequestOwner? = null
    ): DeviceInfoResponseModel {
        // No request body for this GET.
        val localVariableBody: kotlin.String? = null
        // The key travels in the path, so there are no query parameters.
        val localVariableQuery = emptyMap<String, List<String>>()
        // These headers are identical to the PUT method's, including the JSON Content-Type.
        val localVariableHeaders: MutableMap<String, String> =
                mutableMapOf("Content-Type" to "application/json")
        // The placeholder is replaced with the Long's decimal text. For example, deviceInfoKey =
        // 42 gives "/v3/device-info/42", and -3 gives "/v3/device-info/-3".
        val localVariablePath = "/v3/device-info/{deviceInfoKey}".replace(
            "{" + "deviceInfoKey" + "}",
            "${deviceInfoKey}"
        )
        
        // The type argument fixes the model that decodeBody will produce on success.
        val response = request<DeviceInfoResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.GET,
                path = localVariablePath,
                query = localVariableQuery,
                headers = localVariableHeaders
            ),
            bodyData = localVariableBody,
            auth = auth,
        )

        // Same mapping from Response case to result or exception, decoding a single
        // DeviceInfoResponseModel.
        return when (response) {
            is Response.Success<*> -> response.decodeBody<DeviceInfoResponseModel>()
            is Response.ClientError<*> -> throw response.swdkError
            is Response.ServerError<*> -> throw response.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
        }
    }

    /**
    * updateDeviceInfo
    * @param deviceInfoKey 기기 정보 키
    * @param request 변경할 기기 정보
    * @return DeviceInfoResponseModel
    */
    suspend fun updateDeviceInfoUsingPUT(
        deviceInfoKey: kotlin.Long,
        request: DeviceInfoUpdatingRequest,
        auth: RequestOwner? = null
    ): DeviceInfoResponseModel {
        // The update model is serialized with the shared ApiClient.json configuration, so its
        // field names follow that configuration and the model's serialization annotations.
        val localVariableBody: kotlin.String = ApiClient.json.encodeToString(request)
        // Everything the server needs is in the path and body, so the query is empty.
        val localVariableQuery = emptyMap<String, List<String>>()
        // This header declares the body serialized above as JSON.
        val localVariableHeaders: MutableMap<String, String> =
                mutableMapOf("Content-Type" to "application/json")
        // Builds the same path as getDeviceInfoUsingGET, so both methods address one record by its
        // key.
        val localVariablePath = "/v3/device-info/{deviceInfoKey}".replace(
            "{" + "deviceInfoKey" + "}",
            "${deviceInfoKey}"
        )
        
        // Only the method (PUT) and the non-null body differ from the GET call.
        val response = request<DeviceInfoResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.PUT,
                path = localVariablePath,
                query = localVariableQuery,
                headers = localVariableHeaders
            ),
            bodyData = localVariableBody,
            auth = auth,
        )

        // On success the server's updated record is decoded and returned; errors are handled as in
        // the other methods.
        return when (response) {
            is Response.Success<*> -> response.decodeBody<DeviceInfoResponseModel>()
            is Response.ClientError<*> -> throw response.swdkError
            is Response.ServerError<*> -> throw response.swdkError
            is Response.Informational<*> -> throw NotImplementedError()
            is Response.Redirection<*> -> throw NotImplementedError()
        }
    }

    /**
    * 성공 응답의 본문을 읽어 기록한 뒤 요청한 모델로 변환합니다.
    * 파일 응답은 HttpResponse 를 그대로 감싸서 돌려줍니다.
    */
    @Suppress("UNCHECKED_CAST")
    private suspend inline fun <reified R : Any> Response.Success<*>.decodeBody(): R {
        // A FileResponseBase is returned without reading the body, so no text is logged or passed
        // to saveResponseTime for file downloads.
        if (R::class == FileResponseBase::class) {
            // The response must hold an HttpResponse here; any other data type makes the cast
            // throw ClassCastException.
            return FileResponseBase(data as HttpResponse) as R
        }
        // data is copied into a local val so the smart cast in the next line applies.
        val responseData = data
        // The data is either a live HttpResponse, read fully as text with bodyAsText, or already a
        // String. Any other type makes the cast throw ClassCastException.
        val body = if (responseData is HttpResponse) responseData.bodyAsText() else responseData as String
        // The tag joins this API object's toString with the response id, so log lines from
        // separate calls can be told apart.
        Logger.verbose("${this@DeviceInfoApi}[$id]", "Response: $body")
        // The raw body goes to saveResponseTime before decoding, so it is recorded even when the
        // next line fails to parse it.
        ApiClient.saveResponseTime(body)
        // The text is deserialized with the shared Json instance into R. A body that does not fit
        // R's shape throws a kotlinx.serialization SerializationException back to the public
        // method's caller.
        return ApiClient.json.decodeFromString(body)
    }
}
