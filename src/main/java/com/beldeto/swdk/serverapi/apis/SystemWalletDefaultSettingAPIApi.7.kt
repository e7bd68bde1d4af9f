package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeviceManagementResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class SystemWalletDefaultSettingAPIApi : ApiClient() {

    // Fetches one device-management record by its key and decodes the reply.
    suspend fun getUsingGET7(deviceKey: kotlin.Long, auth: RequestOwner?): DeviceManagementResponseModel {
        val localVariableBody = null
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        // The key fills the path placeholder as decimal text, so key 42 gives
        // "/v3/sys/device-management/42".
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/sys/device-management/{deviceKey}".replace("{" + "deviceKey" + "}", "$deviceKey"),
            query = emptyMap(),
            headers = localVariableHeaders
        )

        // A GET sends no body, hence Unit as the body type.
        val response = request<Unit, DeviceManagementResponseModel>(
            body = localVariableBody,
            requestConfig = localVariableConfig,
            auth = auth
        )

        // Client and server errors are rethrown as their swdkError, so callers get an exception,
        // never a null model.
        return when (response) {
            is Response.Success<*> -> {
                if (DeviceManagementResponseModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as DeviceManagementResponseModel
                } else {
                    // The data is either the raw HTTP response or its body text.
                    val data = response.data
                    // Any data that is not an HttpResponse must be a String, or this cast throws
                    // ClassCastException.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    // A body that does not match the model makes decoding throw.
                    ApiClient.json.decodeFromString(DeviceManagementResponseModel.serializer(), body)
                }
            }
            is Response.ClientError<*> -> throw response.swdkError
            is Response.ServerError<*> -> throw response.swdkError
            is Response.Informational<*> -> TODO()
            is Response.Redirection<*> -> TODO()
        }
    }

}
