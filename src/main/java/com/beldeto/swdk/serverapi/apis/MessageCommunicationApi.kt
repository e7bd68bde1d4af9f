/*
 * Wraps two GET endpoints of the message-communication service on top of ApiClient: one reads a
 * delivery status by numeric key, and one searches with optional filters. Each method builds a
 * RequestConfig, takes a request id from ApiClient.nextNumber and passes both to the inherited
 * request call. It then branches on the Response subtype. A success payload is turned into text,
 * logged, handed to ApiClient.saveResponseTime and decoded with the shared ApiClient.json, while
 * client and server errors rethrow the error they carry.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.MultiValuesMap
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.MessageCommunicationResponseListModel
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * The base path arrives as a suspending provider and is passed unchanged to ApiClient.
 */
class MessageCommunicationApi(basePath: (suspend () -> String)) : ApiClient(basePath) {
    /**
     * Retrieve third party delivery status for the message communication
     *
     * @return SuccessMessageResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getThirdPartyDeliveryStatusUsingGET(key: kotlin.Long, auth: RequestOwner? = null) : SuccessMessageResponseModel {
        // GET requests carry no body, so null is passed as bodyData.
        val localVariableBody: kotlin.Any? = null
        val localVariableQuery: MultiValuesMap = mutableMapOf()
        // Only this method sets a JSON Content-Type header; the search method sends an empty
        // header map.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sys/message-communication/{key}/delivery-status".replace("{" + "key" + "}", key.toString()),
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // This id goes into the request and comes back as response.id, which tags the verbose log
        // line.
        val localVariableRequestId = ApiClient.nextNumber

        val localVariableResponse = request<SuccessMessageResponseModel>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            reqId = localVariableRequestId,
            auth = auth,
        )

        // Each branch either returns a decoded model or throws, so no path leaves the function
        // without a result.
        when (localVariableResponse) {
            is Response.Success -> {
                // The comparison is between class constants, so this branch is taken only when the
                // model type is FileResponseBase itself; it then wraps the raw HttpResponse
                // without reading it as text.
                if (SuccessMessageResponseModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as SuccessMessageResponseModel
                }

                // The payload is either the raw HTTP response or an already resolved JSON string
                val localVariableData = localVariableResponse.data
                // A payload that is neither HttpResponse nor String makes the cast throw
                // ClassCastException.
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                // The log tag is this object's string form followed by the request id in brackets.
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableText")
                ApiClient.saveResponseTime(localVariableText)
                // Text that does not match the model makes decodeFromString throw a
                // SerializationException, which reaches the caller.
                return ApiClient.json.decodeFromString(SuccessMessageResponseModel.serializer(), localVariableText)
            }
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ClientError -> {
                val localVariableError = localVariableResponse
                // The carried swdkError is thrown as is, so callers catch that error type rather
                // than a Response.
                throw (localVariableError.swdkError)
            }
            is Response.ServerError -> {
                val localVariableError = localVariableResponse
                throw (localVariableError.swdkError)
            }
        }
    }
        
    /**
     * Search for a specific message communication
     *
     * @return MessageCommunicationResponseListModel
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun searchMessageCommunicationUsingGET(limit: kotlin.String?, order: kotlin.String?, start: kotlin.String?, actions: kotlin.collections.List<kotlin.String?>? = null, orderBy: kotlin.String? = null, receiver: kotlin.String? = null, status: kotlin.collections.List<kotlin.String?>? = null, auth: RequestOwner? = null) : MessageCommunicationResponseListModel {
        val localVariableBody: kotlin.Any? = null
        // Every query key is always present. A null limit, order, start, orderBy or receiver
        // becomes an empty list. For example, limit "10" with order null gives limit to ["10"] and
        // order to []. The actions and status lists go through toMultiValue with the "multi"
        // format.
        val localVariableQuery: MultiValuesMap = mutableMapOf("actions" to toMultiValue(actions, "multi"), "limit" to listOfNotNull(limit), "order" to listOfNotNull(order), "orderBy" to orderBy?.let { listOf(it.toString()) }.orEmpty(), "receiver" to receiver?.let { listOf(it.toString()) }.orEmpty(), "start" to listOfNotNull(start), "status" to toMultiValue(status, "multi"))
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/sys/message-communication/search{?actions,limit,order,orderBy,receiver,start,status}",
            query = localVariableQuery,
            headers = localVariableHeaders
        )

        // The id is drawn only after the config is built; the request call receives both together.
        val localVariableRequestId = ApiClient.nextNumber

        val localVariableResponse = request<MessageCommunicationResponseListModel>(
            requestConfig = localVariableConfig,
            bodyData = localVariableBody,
            reqId = localVariableRequestId,
            auth = auth,
        )

        when (localVariableResponse) {
            is Response.Success -> {
                if (MessageCommunicationResponseListModel::class == FileResponseBase::class) {
                    return FileResponseBase(localVariableResponse.data as HttpResponse) as MessageCommunicationResponseListModel
                }

                // The payload is either the raw HTTP response or an already resolved JSON string
                val localVariableData = localVariableResponse.data
                val localVariableText = if (localVariableData is HttpResponse) localVariableData.bodyAsText() else localVariableData as String
                Logger.verbose("$this[${localVariableResponse.id}]", "Response: $localVariableText")
                // saveResponseTime receives the full response text, the same input as in the
                // delivery-status method.
                ApiClient.saveResponseTime(localVariableText)
                return ApiClient.json.decodeFromString(MessageCommunicationResponseListModel.serializer(), localVariableText)
            }
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
            is Response.ClientError -> {
                val localVariableError = localVariableResponse
                // Client errors and server errors both rethrow swdkError, so callers cannot tell
                // them apart by the exception path alone.
                throw (localVariableError.swdkError)
            }
            is Response.ServerError -> {
                val localVariableError = localVariableResponse
                throw (localVariableError.swdkError)
            }
        }
    }
        
}
