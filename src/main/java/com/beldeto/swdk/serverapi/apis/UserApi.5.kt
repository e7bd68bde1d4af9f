package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.UserResponseListModel

class UserApi : ApiClient() {

    /**
     *
     * Fetch users by query criteria.
     * @param limit Maximum count of collection items included in a page list. (optional)
     * @param order Sort order by `orderBy`. (optional)
     * @param orderBy Field of users to which the sort of users is applied. (optional)
     * @param roles List of user roles used as users filter. (optional)
     * @param start The page number to start. (optional)
     * @param statuses List of user status field used as users filter. (optional)
     * @param username User name used as a search criterion. (optional)
     * @param userStatuses List of user status field used as users filter. (optional)
     * @param auth Account and user the request is made for. (optional)
     * @throws ServerException when the server answers with an error status

     * @return UserResponseListModel
     */
    suspend fun fetchByUserInfosUsingGET(
        limit: kotlin.Int?,
        order: kotlin.String?,
        orderBy: kotlin.String?,
        roles: kotlin.Array<String>?,
        start: kotlin.Int?,
        statuses: kotlin.Array<String>?,
        username: kotlin.String?,
        userStatuses: kotlin.Array<String>?,
        auth: RequestOwner?,
    ): UserResponseListModel {
        // Each null optional becomes an empty list, never the text "null", and limit and start are
        // sent as their decimal strings. The keys here must match the names in the path template
        // below, so a new filter needs adding in both places.
        val localVariableQuery = mapOf(
            "limit" to listOfNotNull(limit?.toString()),
            "order" to listOfNotNull(order),
            "orderBy" to listOfNotNull(orderBy),
            "roles" to toMultiValue(roles, "multi"),
            "start" to listOfNotNull(start?.toString()),
            "statuses" to toMultiValue(statuses, "multi"),
            "username" to listOfNotNull(username),
            "userStatuses" to toMultiValue(userStatuses, "multi"),
        )
        val localVariableHeaders = mutableMapOf<String, String>()
        localVariableHeaders.putAll(emptyMap())
        localVariableHeaders.putAll(emptyMap())

        // The template lists the query names in RFC 6570 form.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/v3/user/fetch{?limit,order,orderBy,roles,start,statuses,userStatuses,username}",
            localVariableHeaders,
            localVariableQuery,
        )

        // Auth may be null and is passed on as given. The response body is read as
        // UserResponseListModel.
        return request<UserResponseListModel>(localVariableConfig, auth)
    }
}
