/*
 * Gson model pairing a registration Status, which defaults to a fresh instance, with a token
 * string.
 */
package com.dallanex.dormakabaSDK.api.model.response

import com.google.gson.annotations.SerializedName

data class PrepareCustomRegistrationResponse(
    @SerializedName("status") var status: Status? = Status(),
    @SerializedName("token") var token: String? = null
)
