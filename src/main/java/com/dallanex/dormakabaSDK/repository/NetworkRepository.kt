/*
 * Wraps each Retrofit call of the SDK in a ResultWrapper, so callers get either a Success or a
 * GenericError instead of an exception or a raw Response. Each public method passes invokeApi a
 * lambda that fetches the API from RetrofitApi.provideApi() and an identity mapper. invokeApi runs
 * the call, checks the Response, and sends failures to handleErrorResponse or
 * Utils.getErrorResponse. The object keeps no state of its own.
 */
package com.dallanex.dormakabaSDK.repository

import com.dallanex.dormakabaSDK.api.model.request.APIMonitoringsRequest
import com.dallanex.dormakabaSDK.api.model.request.CreateDigitalCardRequest
import com.dallanex.dormakabaSDK.api.model.request.RegisterDormakabaUserRequest
import com.dallanex.dormakabaSDK.api.model.response.APIMonitoringsResponse
import com.dallanex.dormakabaSDK.api.model.response.CreateDigitalCardResponse
import com.dallanex.dormakabaSDK.api.model.response.ErrorResponse
import com.dallanex.dormakabaSDK.api.model.response.RegisterDormakabaUserResponse
import com.dallanex.dormakabaSDK.api.network.RetrofitApi
import com.dallanex.dormakabaSDK.utility.ResultWrapper
import com.dallanex.dormakabaSDK.utility.Utils
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

internal object NetworkRepository {

    /**
     * The inner try catches exceptions thrown while checking or mapping the response, and the
     * outer try catches those thrown by the call itself; both turn them into
     * Utils.getErrorResponse results.
     */
    private suspend fun <T, R> invokeApi(
        apiToBeCalled: suspend () -> Response<T>,
        mapper: (T) -> R,
    ): ResultWrapper<R> {
        return try {
            val response = apiToBeCalled()
            try {
                if (response.isSuccessful) {
                    // Only a body that is an ErrorResponse without an error code counts as success
                    response.body()?.let { t ->
                        when (t) {
                            is ErrorResponse -> {
                                if (t.errorCode != null) {
                                    // A non-null errorCode inside a successful HTTP response is
                                    // still reported as an error.
                                    return handleErrorResponse(response)
                                }
                            }
                            else -> return handleErrorResponse(response)
                        }
                        // Reached only when the body is an ErrorResponse whose errorCode is null;
                        // mapper runs on that body.
                        ResultWrapper.Success(mapper(t))
                    } ?: handleErrorResponse(response)
                } else {
                    handleErrorResponse(response)
                }
            } catch (e: Exception) {
                Utils.getErrorResponse(e)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation reaches the caller instead of
            // becoming a GenericError.
            throw e
        } catch (e: Exception) {
            Utils.getErrorResponse(e)
        }
    }

    /**
     * When there is no error body, or Utils.convertErrorResponseBody returns null, this falls back
     * to a "Bad request" ErrorResponse with code 400. Since Retrofit gives no error body for
     * successful responses, a successful response that invokeApi rejects also ends up as this 400.
     */
    private fun <T> handleErrorResponse(response: Response<T>): ResultWrapper.GenericError {
        return if (null != response.errorBody()) {
            val errorResponse = Utils.convertErrorResponseBody(response.errorBody())
            if (errorResponse != null) {
                ResultWrapper.GenericError(errorResponse)
            } else {
                ResultWrapper.GenericError(ErrorResponse("Bad request", errorCode = 400))
            }
        } else {
            ResultWrapper.GenericError(ErrorResponse("Bad request", errorCode = 400))
        }
    }

    suspend fun invokeRegisterDormakabaUser(): ResultWrapper<RegisterDormakabaUserResponse> {
        return invokeApi(
            { RetrofitApi.provideApi().invokeRegisterDormakabaUser(RegisterDormakabaUserRequest()) },
            { response -> response },
        )
    }

    suspend fun invokeCreateDigitalCard(): ResultWrapper<CreateDigitalCardResponse> {
        return invokeApi(
            {
                // The request carries a list holding the single value 66.
                RetrofitApi.provideApi().invokeCreateDigitalCard(
                    CreateDigitalCardRequest(
                        arrayListOf(
                            66
                        )
                    )
                )
            },
            { response -> response },
        )
    }

    suspend fun invokeApiMonitoring(list: List<APIMonitoringsRequest>): ResultWrapper<APIMonitoringsResponse> {
        return invokeApi(
            { RetrofitApi.provideApi().invokeApiMonitoring(list) },
            { response -> response },
        )
    }
}
