package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CartonInfoAddingRequestModel
import com.beldeto.swdk.serverapi.models.CartonInfoUpdatingRequestModel
import com.beldeto.swdk.serverapi.models.CartonInformationResponseModel
import com.beldeto.swdk.serverapi.models.ListCartonInformationResponseModel

/**
 * basePath is a suspend provider handed to ApiClient instead of a fixed string. Every method here
 * builds paths relative to it.
 */
class CartonInformationApi(basePath: suspend () -> String) : ApiClient(basePath) {

	/**
	 * The operation for creating carton
	 * POST /v3/carton-info
	 *
	 * @param cartonInfoAddingRequest Add new carton (required)
	 * @return CartonInformationResponseModel
	 */
	suspend fun create1( cartonInfoAddingRequest: CartonInfoAddingRequestModel, auth: RequestOwner? = null
): CartonInformationResponseModel {
// The body is encoded before the request is built and sent as a string that matches the JSON
// Content-Type header.
val jsonBody = json.encodeToString(CartonInfoAddingRequestModel.serializer(),cartonInfoAddingRequest)
val localVariableConfig = RequestConfig(
		method = RequestMethod.POST,
		path = "/v3/carton-info", 
		headers = mapOf("Content-Type" to "application/json"),
		params = emptyMap()
)
// The number is read once into reqNum and passed as requestId, so the request call receives that
// single value.
val reqNum: UInt = nextNumber
val response = request<CartonInformationResponseModel>(requestConfig = localVariableConfig, reqId = reqNum, bodyData = jsonBody, auth = auth)

return response.handleResponse()
    }

	/**
	 * The operation for deleting carton
	 * DELETE /v3/carton-info/{cartonInformationKey}
	 *
	 * @param cartonInformationKey carton info key (required)
	 * @return response body
	 */
	suspend fun deleteUsingDELETE1( cartonInformationKey: Long, auth: RequestOwner? = null
): String {
// The key is a Long, so the substituted segment is plain digits: 42 gives /v3/carton-info/42.
val localVariablePath = "/v3/carton-info/{cartonInformationKey}".replace("{" + "cartonInformationKey" + "}", cartonInformationKey.toString())
val localVariableConfig = RequestConfig(
		method = RequestMethod.DELETE,
		path = localVariablePath, 
		headers = mapOf("Content-Type" to "application/json"),
		params = emptyMap()
)
val reqNum: UInt = nextNumber
// This call sends no body and asks for the response as a plain String.
val response = request<String>(requestConfig = localVariableConfig, reqId = reqNum, bodyData = null, auth = auth)

return response.handleResponse()
    }

	/**
	 * The operation for filtering carton information
	 * GET /v3/carton-info/search
	 *
	 * @param limit Limit the number of rows (required)
	 * @param start Range row start number (required)
	 * @param cartonNumber Carton number (optional)
	 * @param macAddress Mac address (optional)
	 * @param order Specifying the sort order (optional)
	 * @param orderBy Order the result based on field (optional)
	 * @param trackingNumber Tracking number (optional)
	 * @param trackingStatus Tracking status (optional)
	 * @return ListCartonInformationResponseModel
	 */
	suspend fun filterUsingGET2( limit: String, start: String, cartonNumber: Long? = null, macAddress: String? = null, order: String? = null, orderBy: String? = null, trackingNumber: String? = null, trackingStatus: List<String>? = null, auth: RequestOwner? = null
): ListCartonInformationResponseModel {
// listOfNotNull turns an absent optional filter into an empty list instead of a null entry. limit
// and start are required strings, so each always holds one value.
val localVariableQueries = mapOf<String, List<String?>?>(
    "carton_number" to listOfNotNull(cartonNumber?.toString()),
    "limit" to listOfNotNull(limit),
    "mac_address" to listOfNotNull(macAddress),
    "order" to listOfNotNull(order),
    "orderBy" to listOfNotNull(orderBy),
    "start" to listOfNotNull(start),
    "tracking_number" to listOfNotNull(trackingNumber),
    "tracking_status" to toMultiValue(trackingStatus, "multi")
)
val localVariableConfig = RequestConfig(
		method = RequestMethod.GET,
		path = "/v3/carton-info/search{?carton_number,limit,mac_address,order,orderBy,start,tracking_number,tracking_status}", 
		headers = emptyMap(),
		params = localVariableQueries
)
val reqNum: UInt = nextNumber
val response = request<ListCartonInformationResponseModel>(requestConfig = localVariableConfig, reqId = reqNum, bodyData = null, auth = auth)

return response.handleResponse()
    }

	/**
	 * The operation for getting carton information
	 * GET /v3/carton-info/{cartonInformationKey}
	 *
	 * @param cartonInformationKey carton info key (required)
	 * @return CartonInformationResponseModel
	 */
	suspend fun getCartonInformationUsingGET( cartonInformationKey: Long, auth: RequestOwner? = null
): CartonInformationResponseModel {
val localVariablePath = "/v3/carton-info/{cartonInformationKey}".replace("{" + "cartonInformationKey" + "}", cartonInformationKey.toString())
val localVariableConfig = RequestConfig(
		method = RequestMethod.GET,
		path = localVariablePath, 
		headers = mapOf("Content-Type" to "application/json"),
		params = emptyMap()
)
val reqNum: UInt = nextNumber
val response = request<CartonInformationResponseModel>(requestConfig = localVariableConfig, reqId = reqNum, bodyData = null, auth = auth)

return response.handleResponse()
    }

	/**
	 * The operation for updating a carton by its carton number
	 * PUT /v3/carton-info/{carton_number}
	 *
	 * @param cartonNumber carton number (required)
	 * @param cartonInfoUpdatingRequest Tracking info (required)
	 * @return CartonInformationResponseModel
	 */
	suspend fun updateByCartonNumber( cartonNumber: Long, cartonInfoUpdatingRequest: CartonInfoUpdatingRequestModel, auth: RequestOwner? = null
): CartonInformationResponseModel {
val jsonBody = json.encodeToString(CartonInfoUpdatingRequestModel.serializer(),cartonInfoUpdatingRequest)
val localVariablePath = "/v3/carton-info/{carton_number}".replace("{" + "carton_number" + "}", cartonNumber.toString())
val localVariableConfig = RequestConfig(
		method = RequestMethod.PUT,
		path = localVariablePath, 
		headers = mapOf("Content-Type" to "application/json"),
		params = emptyMap()
)
val reqNum: UInt = nextNumber
val response = request<CartonInformationResponseModel>(requestConfig = localVariableConfig, reqId = reqNum, bodyData = jsonBody, auth = auth)

return response.handleResponse()
    }

	/**
	 * The operation for updating a carton by its sensor mac address
	 * PUT /v3/carton-info/sensor/{mac_address}
	 *
	 * @param cartonInforUpdatingRequest Tracking info (required)
	 * @param macAddress Sensor mac address (required)
	 * @return CartonInformationResponseModel
	 */
	suspend fun updateByMacAddress( cartonInforUpdatingRequest: CartonInfoUpdatingRequestModel, macAddress: String, auth: RequestOwner? = null
): CartonInformationResponseModel {
val jsonBody = json.encodeToString(CartonInfoUpdatingRequestModel.serializer(),cartonInforUpdatingRequest)
// The address text is placed into the path unchanged, so "AA:BB" gives
// /v3/carton-info/sensor/AA:BB.
val localVariablePath = "/v3/carton-info/sensor/{mac_address}".replace("{" + "mac_address" + "}", macAddress.toString())
val localVariableConfig = RequestConfig(
		method = RequestMethod.PUT,
		path = localVariablePath, 
		headers = mapOf("Content-Type" to "application/json"),
		params = emptyMap()
)
val reqNum: UInt = nextNumber
val response = request<CartonInformationResponseModel>(requestConfig = localVariableConfig, reqId = reqNum, bodyData = jsonBody, auth = auth)

return response.handleResponse()
    }

	/**
	 * The operation for updating tracking info for a carton
	 * PUT /v3/carton-info/tracking/{carton_number}
	 *
	 * @param cartonNumber carton number (required)
	 * @param cartonInformationUpdatingRequest Tracking info (required)
	 * @return CartonInformationResponseModel
	 */
	suspend fun updateTrackingInfo( cartonNumber: Long, cartonInformationUpdatingRequest: CartonInfoUpdatingRequestModel, auth: RequestOwner? = null
): CartonInformationResponseModel {
val jsonBody = json.encodeToString(CartonInfoUpdatingRequestModel.serializer(),cartonInformationUpdatingRequest)
// This takes the same body type and the same carton number as updateByCartonNumber. Only the
// /tracking/ path segment tells the two operations apart.
val localVariablePath = "/v3/carton-info/tracking/{carton_number}".replace("{" + "carton_number" + "}", cartonNumber.toString())
val localVariableConfig = RequestConfig(
		method = RequestMethod.PUT,
		path = localVariablePath, 
		headers = mapOf("Content-Type" to "application/json"),
		params = emptyMap()
)
val reqNum: UInt = nextNumber
val response = request<CartonInformationResponseModel>(requestConfig = localVariableConfig, reqId = reqNum, bodyData = jsonBody, auth = auth)

return response.handleResponse()
    }

}
