package com.beldeto.swdk.serverapi.extends_.infrastructure

import com.beldeto.swdk.serverapi.dto.exception.ServerException

/**
 * Provides a wrapper for a raw response.
 *
 * @param T The response type.
 */
sealed class Response<T> {
    /**
     * Only Success may leave swdkError null; every other subclass requires a ServerException, so a
     * non-success result always carries one. Success.data is typed Any rather than T, so T only
     * marks the expected type and reading data as T needs a cast. Every subclass sets id to 0u
     * when none is given.
     */
    abstract val swdkError: ServerException?
    abstract val id: UInt

    /**
     * Informational response.
     *
     * @property message [String] Additional information about the informational status.
     * @property swdkError source error of this response
     */
    data class Informational<T>(
        val message: String? = null,
        override val swdkError: ServerException,
        override val id: UInt = 0u
    ) : Response<T>()

    /**
     * Successful response.
     *
     * @property data [Any] Successful result.
     * @property swdkError source error of this response
     */
    data class Success<T>(val data: Any, override val swdkError: ServerException? = null, override val id: UInt = 0u) :
        Response<T>()

    /**
     * Redirection response.
     *
     * @property swdkError source error of this response
     */
    class Redirection<T>(override val swdkError: ServerException, override val id: UInt = 0u) : Response<T>()

    /**
     * Client error response.
     *
     * @property body [Any] Optional error body.
     * @property swdkError source error of this response
     */
    data class ClientError<T>(val body: Any? = null, override val swdkError: ServerException, override val id: UInt = 0u) : Response<T>()

    /**
     * Server error response.
     *
     * @property message [String] Server error.
     * @property body [Any] Optional error body.
     * @property swdkError source error of this response
     */
    data class ServerError<T>(
        val message: String? = null,
        val body: Any? = null,
        override val swdkError: ServerException,
        override val id: UInt = 0u
    ) : Response<T>()
}
