/*
 * Holds a monitorings API reply that Gson fills by matching each capitalized JSON key to a
 * property.
 */
package com.dallanex.dormakabaSDK.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * Message, TokenStatus and ErrorCode may be null; Data and IsSuccess are declared non-null.
 */
data class APIMonitoringsResponse(
    @SerializedName("Data")
    val data: String,

    @SerializedName("IsSuccess")
    val isSuccess: Boolean,

    @SerializedName("Message")
    val messages: String? = null,

    @SerializedName("TokenStatus")
    val tokenStatus: String? = null,

    @SerializedName("ErrorCode")
    val errorCodes: Int? = null

) : ErrorResponse()
