/*
 * Wraps the widget endpoints under /v3/widget as suspend calls. Each method follows the same three
 * steps: it serializes any body to JSON with the shared ApiClient.json, describes the call in a
 * RequestConfig (method, path, headers, query), then passes both to the inherited request<T> and
 * returns the result of handleResponse() as the typed model. No state is kept between calls beyond
 * what the ApiClient base holds. The optional auth argument is passed through unchanged, so
 * callers choose per call which RequestOwner the request runs as.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.APIResponseWidgetDto
import com.beldeto.swdk.serverapi.models.APIResponsestring
import com.beldeto.swdk.serverapi.models.WidgetDto
import com.beldeto.swdk.serverapi.models.WidgetRequestDto
import com.beldeto.swdk.serverapi.models.WidgetResponseListModel
import com.beldeto.swdk.serverapi.models.WidgetResponseModel
import kotlinx.serialization.encodeToString

/**
 * The basePath lambda is handed straight to ApiClient; this class only supplies the relative paths
 * that follow.
 */
class WidgetsApi(basePath: suspend () -> kotlin.String) : ApiClient(basePath) {

    /**
     * Create Widget
     * Create Widget
     * @param widgetRequest WidgetRequestDto
     * @return [WidgetResponseModel]
     */
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun createWidgetUsingPOST(widgetRequest: com.beldeto.swdk.serverapi.models.WidgetRequestDto, auth: RequestOwner? = null) : com.beldeto.swdk.serverapi.models.WidgetResponseModel {
        // The request DTO is encoded here, before the config is built, so a serialization failure
        // surfaces before any request is sent.
        val localVariableBody: kotlin.String? = ApiClient.json.encodeToString(widgetRequest)
        // Creation uses the base path with no id; the server learns everything from the JSON body.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/widget",
            headers = mutableMapOf("Content-Type" to "application/json"),
            query = mapOf()
        )

        // The type argument picks the model the response is decoded into; it must match this
        // method's declared return type.
        return request<com.beldeto.swdk.serverapi.models.WidgetResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth = auth
        ).handleResponse()
    }
    /**
     * Delete Widget
     * Delete Widget
     * @param widgetId id of the widget to delete
     * @return [APIResponsestring]
     */
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun deleteWidgetUsingDELETE(widgetId: kotlin.Long, auth: RequestOwner? = null) : com.beldeto.swdk.serverapi.models.APIResponsestring {
        // DELETE sends no body, yet the config below still sets a JSON Content-Type header.
        val localVariableBody: kotlin.String? = null
        // The id is spliced in by text replacement, so widgetId 42 gives "/v3/widget/42" and -5
        // gives "/v3/widget/-5"; nothing here checks the range.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/v3/widget/{widgetId}".replace("{"+"widgetId"+"}", "$widgetId"),
            headers = mutableMapOf("Content-Type" to "application/json"),
            query = mapOf()
        )

        // Unlike get and create, the delete result is an APIResponsestring wrapper rather than a
        // widget model.
        return request<com.beldeto.swdk.serverapi.models.APIResponsestring>(
            localVariableConfig,
            localVariableBody,
            auth = auth
        ).handleResponse()
    }
    /**
     * Get Widget by Key
     * Get Widget by Key
     * @param widgetId id of the widget to fetch
     * @return [WidgetResponseModel]
     */
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun getWidgetByKeyUsingGET(widgetId: kotlin.Long, auth: RequestOwner? = null) : com.beldeto.swdk.serverapi.models.WidgetResponseModel {
        // GET carries no body, so null is passed as the payload.
        val localVariableBody: kotlin.String? = null
        // Same path as delete; only the HTTP method tells the two calls apart.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/widget/{widgetId}".replace("{"+"widgetId"+"}", "$widgetId"),
            headers = mutableMapOf("Content-Type" to "application/json"),
            query = mapOf()
        )

        // Decoded as WidgetResponseModel, the same model create and the dashboard update return.
        return request<com.beldeto.swdk.serverapi.models.WidgetResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth = auth
        ).handleResponse()
    }

    /**
     * Fetch Widgets
     * Every query key is always sent; absent values give an empty list.
     * @return [WidgetResponseListModel]
     */
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun getWidgetsUsingGET(limit: kotlin.String, start: kotlin.String,
        chartType: kotlin.String? = null, order: kotlin.String? = null, orderBy: kotlin.String? = null, widgetName: kotlin.String? = null,
        widgetType: kotlin.String? = null, auth: RequestOwner? = null
    ) : com.beldeto.swdk.serverapi.models.WidgetResponseListModel {
        // Filtering is done entirely through query parameters, so no body is sent.
        val localVariableBody: kotlin.String? = null
        // limit and start are non-null, so their lists always hold one value. For example, limit
        // "10", start "0" and chartType "bar" with the rest null give ["10"], ["0"], ["bar"] and
        // empty lists for order, orderBy, widgetName and widgetType.
        val localVariableQuery: Map<kotlin.String, kotlin.collections.List<kotlin.String>> = mapOf(
            "chartType" to listOfNotNull(chartType),
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start),
            "widgetName" to listOfNotNull(widgetName),
            "widgetType" to listOfNotNull(widgetType)
        )
        // The braces in this path are not replaced in this method; the values travel only in
        // localVariableQuery. This is the one config here with no Content-Type header.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/widget/fetch{?chartType,limit,order,orderBy,start,widgetName,widgetType}",
            headers = mutableMapOf(),
            query = localVariableQuery
        )

        // The list model is returned as decoded; paging follows whatever limit and start the
        // caller passed.
        return request<com.beldeto.swdk.serverapi.models.WidgetResponseListModel>(
            localVariableConfig,
            localVariableBody,
            auth = auth
        ).handleResponse()
    }
    /**
     * Update Widget Of Dashboard
     * Update Widget Of Dashboard
     * @param widgetRequest WidgetRequestDto
     * @return [WidgetResponseModel]
     */
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun updateWidgetOfDashboardUsingPUT(widgetRequest: com.beldeto.swdk.serverapi.models.WidgetRequestDto, auth: RequestOwner? = null) : com.beldeto.swdk.serverapi.models.WidgetResponseModel {
        // Takes the same WidgetRequestDto as create, but the call below goes to the dashboard
        // path.
        val localVariableBody: kotlin.String? = ApiClient.json.encodeToString(widgetRequest)
        // PUT to /v3/widget/dashboard, separate from the plain /v3/widget update further down.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/widget/dashboard",
            headers = mutableMapOf("Content-Type" to "application/json"),
            query = mapOf()
        )

        // Returns a WidgetResponseModel, matching create rather than updateWidgetUsingPUT.
        return request<com.beldeto.swdk.serverapi.models.WidgetResponseModel>(
            localVariableConfig,
            localVariableBody,
            auth = auth
        ).handleResponse()
    }
    /**
     * Update Widget
     * Update Widget
     * @param widgetDTO WidgetDto
     * @return [APIResponseWidgetDto]
     */
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun updateWidgetUsingPUT(widgetDTO: WidgetDto, auth: RequestOwner? = null) : com.beldeto.swdk.serverapi.models.APIResponseWidgetDto {
        // This update encodes a WidgetDto, not a WidgetRequestDto, so callers must build the other
        // model type.
        val localVariableBody: kotlin.String? = ApiClient.json.encodeToString(widgetDTO)
        // PUT on the bare widget path; the widget's identity must be inside the encoded DTO, since
        // the path carries no id.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.PUT,
            path = "/v3/widget",
            headers = mutableMapOf("Content-Type" to "application/json"),
            query = mapOf()
        )

        // The result arrives wrapped as APIResponseWidgetDto, unlike the dashboard update's
        // WidgetResponseModel.
        return request<com.beldeto.swdk.serverapi.models.APIResponseWidgetDto>(
            localVariableConfig,
            localVariableBody,
            auth = auth
        ).handleResponse()
    }
}
