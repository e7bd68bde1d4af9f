package com.beldeto.swdk.serverapi.extends_.infrastructure

import com.beldeto.swdk.serverapi.extends.models.RequestOwner

/**
 * One request of an [ApiClient] whose answer is handed to the branch that matches its kind: the
 * decoded body on success, the response itself otherwise.
 */
class ApiExtend<T : Any>(
    private val send: suspend () -> Response<T>,
    private val decode: suspend (Response<T>) -> T
) {
    suspend fun <R> fold(
        onSuccess: (T) -> R,
        onClientError: Response.ClientError<T>.() -> R,
        onRedirection: Response.Redirection<T>.() -> R,
        onInformational: Response.Informational<T>.() -> R,
        onServerError: Response.ServerError<T>.() -> R,
    ): R = when (val response = send()) {
        is Response.Success -> onSuccess(decode(response))
        is Response.ClientError -> response.onClientError()
        is Response.Redirection -> response.onRedirection()
        is Response.Informational -> response.onInformational()
        is Response.ServerError -> response.onServerError()
    }
}

internal inline fun <reified T : Any> ApiExtend(requestConfig: RequestConfig, client: ApiClient, auth: RequestOwner?): ApiExtend<T> =
    with(client) { ApiExtend({ request<T>(requestConfig, null, auth) }, { it.handleResponse() }) }
