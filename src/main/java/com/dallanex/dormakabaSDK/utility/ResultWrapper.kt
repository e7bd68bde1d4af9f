package com.dallanex.dormakabaSDK.utility

import com.dallanex.dormakabaSDK.api.model.response.ErrorResponse

/**
 * Typed wrapper around API results, commonly for services that returns [ErrorResponse]
 *
 * @param T The success result type
 */
sealed class ResultWrapper<out T> {
    /**
     * Successful API response
     */
    data class Success<T>(val value: T) : ResultWrapper<T>()

    /**
     * Error while fetching data from the API, typically parsed from [ErrorResponse]
     *
     * @constructor
     *
     * @param error the cause of the error
     */
    data class GenericError(
        val error: ErrorResponse? = null
    ) : ResultWrapper<Nothing>()

    /**
     * Network error while making the request
     */
    object NetworkError : ResultWrapper<Nothing>()
}
