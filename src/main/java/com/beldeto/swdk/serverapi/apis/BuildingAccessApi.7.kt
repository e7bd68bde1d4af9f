package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.BuildingAccessListResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlin.reflect.KClass

class BuildingAccessApi : ApiClient() {

    /**
     * Fetches the building access list matching the given filters.
     * Null filters are left out of the query.
     * Error responses are thrown as their server exception.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun filterUsingGET1(appleAccessDeviceUdid: kotlin.String?, appleAccessUuid: kotlin.String?, buildingSystemId: kotlin.Long?, cardSystemId: kotlin.Long?, credentialNumber: kotlin.Long?, endDateBefore: kotlin.Long?, hasDummyPeople: kotlin.Boolean?, isNeverExpire: kotlin.Boolean?, limit: kotlin.Int?, order: kotlin.String?, orderBy: kotlin.String?, start: kotlin.Int?, startDateBefore: kotlin.Long?, userId: kotlin.Long?, username: kotlin.String?, virtualCredential: kotlin.String?, windowsHelloCompatible: kotlin.String?, auth: RequestOwner?): BuildingAccessListResponseModel {

        // Every filter key is always present; a null filter maps to an empty list. Numbers and
        // booleans go as their text, e.g. 42L becomes "42" and true becomes "true". Keys must
        // match the names in the path template, including camel-case "orderBy".
        val localVariableQuery = mapOf<String, List<String>>("apple_access_device_udid" to listOfNotNull(appleAccessDeviceUdid), "apple_access_uuid" to listOfNotNull(appleAccessUuid), "building_system_id" to listOfNotNull(buildingSystemId?.toString()), "card_system_id" to listOfNotNull(cardSystemId?.toString()), "credential_number" to listOfNotNull(credentialNumber?.toString()), "end_date_before" to listOfNotNull(endDateBefore?.toString()), "has_dummy_people" to listOfNotNull(hasDummyPeople?.toString()), "is_never_expire" to listOfNotNull(isNeverExpire?.toString()), "limit" to listOfNotNull(limit?.toString()), "order" to listOfNotNull(order?.toString()), "orderBy" to listOfNotNull(orderBy?.toString()), "start" to listOfNotNull(start?.toString()), "start_date_before" to listOfNotNull(startDateBefore?.toString()), "user_id" to listOfNotNull(userId?.toString()), "username" to listOfNotNull(username?.toString()), "virtual_credential" to listOfNotNull(virtualCredential?.toString()), "windows_hello_compatible" to listOfNotNull(windowsHelloCompatible?.toString()))
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(emptyMap())
        // The template lists the same seventeen names as the query map, so adding or renaming a
        // filter means changing both.
        val localVariableConfig = RequestConfig<kotlin.Unit>(method = RequestMethod.GET, path = "/v3/access/fetch{?apple_access_device_udid,apple_access_uuid,building_system_id,card_system_id,credential_number,end_date_before,has_dummy_people,is_never_expire,limit,order,orderBy,start,start_date_before,user_id,username,virtual_credential,windows_hello_compatible}", headers = localVariableHeaders, query = localVariableQuery)

        // The Unit type parameter means the GET is sent without a request body.
        val localVariableResponse = request<kotlin.Unit, BuildingAccessListResponseModel>(
            localVariableConfig,
            auth = auth,
        )

        val localVariableSuccess = when (localVariableResponse) {
            is Response.Success -> localVariableResponse
            is Response.ClientError -> throw localVariableResponse.swdkError
            is Response.ServerError -> throw localVariableResponse.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }

        val localVariableData: Any? = localVariableSuccess.data
        val localVariableType: KClass<*> = BuildingAccessListResponseModel::class
        if (localVariableType == FileResponseBase::class) {
            return FileResponseBase(localVariableData as HttpResponse) as BuildingAccessListResponseModel
        }

        // Success data is either the raw HTTP response or an already read body
        val localVariableBody = if (localVariableData is HttpResponse) {
            localVariableData.bodyAsText()
        } else {
            // Any other data type fails this cast with a ClassCastException.
            localVariableData as String
        }
        // The full body is logged, tagged with this instance and the response id.
        Logger.verbose("${this}[${localVariableSuccess.id}]", "Response: $localVariableBody")
        // This runs before decoding, so the body is passed on even when decoding below throws.
        ApiClient.saveResponseTime(localVariableBody)
        // A body that does not fit the model throws a serialization exception instead of
        // returning.
        return ApiClient.json.decodeFromString(BuildingAccessListResponseModel.serializer(), localVariableBody)
    }

}
