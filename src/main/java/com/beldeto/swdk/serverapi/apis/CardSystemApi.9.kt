package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ManufactureDataV1ResponseModel
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

@Suppress("unused")
class CardSystemApi : ApiClient() {

    /**
     * Get manufacturing data
     * 
     * @param cardSystemKey Card system key
     * @param command Value of the `command` query parameter.
     * @param doorName Value of the `door_name` query parameter.
     * @param manufactureDataId Value of the `manufacture_data_id` query parameter.
     * @param rssi RSSI
     * @param sabrKey SABR Key
     * @param encData Value of the `enc_data` query parameter.
     * @param readCommand Value of the `read_command` query parameter.
     * @param auth owner of the request, may be null.
     * @return ManufactureDataV1ResponseModel
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(ServerException::class)
    suspend fun getManufactureDataV1UsingGET(cardSystemKey: Long, command: kotlin.String?, doorName: kotlin.String?, manufactureDataId: kotlin.String?, rssi: kotlin.String?, sabrKey: kotlin.String?, encData: kotlin.String?, readCommand: kotlin.String?, auth: RequestOwner?): ManufactureDataV1ResponseModel {

        val config = RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/card-system/{cardSystemKey}/manufacture-data{?command,door_name,enc_data,manufacture_data_id,read_command,rssi,sabr_key}".replace("{"+"cardSystemKey"+"}", "$cardSystemKey"),
            headers = mutableMapOf(),
            params = mapOf(
                    "command" to listOfNotNull(command),
                    "door_name" to listOfNotNull(doorName),
                    "enc_data" to listOfNotNull(encData),
                    "manufacture_data_id" to listOfNotNull(manufactureDataId),
                    "read_command" to listOfNotNull(readCommand),
                    "rssi" to listOfNotNull(rssi),
                    "sabr_key" to listOfNotNull(sabrKey)
            )
        )

        return request<ManufactureDataV1ResponseModel>(config, null, auth).let {
            // 1xx and 3xx results throw NotImplementedError, an Error rather than a
            // ServerException, so callers catching only ServerException will not catch them.
            when(it) {
                is Response.Success -> when {
                    ManufactureDataV1ResponseModel::class == FileResponseBase::class -> {
                        FileResponseBase(it.data as HttpResponse) as ManufactureDataV1ResponseModel
                    }
                    else -> {
                        // The body may arrive as an unread HttpResponse or as an already-read
                        // String, and both are turned into text before decoding.
                        val response = if (it.data is HttpResponse) {
                            it.data.bodyAsText()
                        } else {
                            it.data as kotlin.String
                        }
                        // The request id in the tag links this log line to its request.
                        Logger.verbose("${this}[${it.id}]", "Response: $response")
                        // This runs before decoding, so it happens even when the body then fails
                        // to parse.
                        saveResponseTime(response)
                        // A body that does not match the model makes this throw instead of
                        // returning a partial model.
                        json.decodeFromString(
                            deserializer = ManufactureDataV1ResponseModel.serializer(),
                            string = response
                        )
                    }
                }
                is Response.ClientError -> throw it.swdkError
                is Response.ServerError -> throw it.swdkError
                is Response.Informational -> throw NotImplementedError()
                is Response.Redirection -> throw NotImplementedError()
            }
        }
    }
}
