package com.dallanex.dormakabaSDK.api.model.response

/**
 * Base of every response: an error code set means the call failed.
 */
open class ErrorResponse(
    val message: String? = null,
    val errorCode: Int? = null
)
