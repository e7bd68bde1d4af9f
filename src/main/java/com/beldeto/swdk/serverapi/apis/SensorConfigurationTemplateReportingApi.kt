package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ListSensorConfTemplateReportResponseDocs

@Suppress("unused")
class SensorConfigurationTemplateReportingApi(
    basePath: suspend () -> String
) : ApiClient(basePath) {

    /**
     * Requests the information for the sensors that uses the template provided
     * 
     * @param confTemplateKey Template requested key.
     * @param limit Limit of pages.
     * @param order The order to apply to the result.
     * @param start The pagination start index to apply to the result
     * @param orderBy The field to order by
     * @return ListSensorConfTemplateReportResponseDocs
     */
    @Throws(ServerException::class)
    suspend fun getSensorsUsingGET(confTemplateKey: Long, limit: kotlin.String?, order: kotlin.String?, start: kotlin.String?, orderBy: kotlin.String? = null, auth: RequestOwner? = null): ListSensorConfTemplateReportResponseDocs {
        // A GET here sends no request body, so null is passed through to request.
        val localVariableBody = null
        // Every query key is always present; a missing value gives an empty list
        val localVariableQuery: Map<String, List<String>> = mapOf(
            "confTemplateKey" to listOfNotNull(confTemplateKey.toString()),
            "limit" to listOfNotNull(limit),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "start" to listOfNotNull(start)
        )
        // No headers are added by this method; the map starts empty and is handed to RequestConfig
        // as is.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The path uses URI Template query form; its key list matches the query map keys, and
        // confTemplateKey is the only key that always carries exactly one value.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sensor-conf-template-report{?confTemplateKey,limit,order,orderBy,start}",
            localVariableHeaders,
            localVariableQuery
        )
        return request<ListSensorConfTemplateReportResponseDocs>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            auth = auth
        ).handleResponse()
    }
}
