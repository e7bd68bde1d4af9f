/*
 * Gson fills this registration reply from the JSON keys Data, IsSuccess and TokenStatus, and it
 * also inherits the ErrorResponse fields.
 */
package com.dallanex.dormakabaSDK.api.model.response

import com.google.gson.annotations.SerializedName

data class RegisterDormakabaUserResponse(
        @SerializedName("Data") var data: Data? = Data(),
        @SerializedName("IsSuccess") var isSuccess: Boolean? = null,
        @SerializedName("TokenStatus") var tokenStatus: String? = null
) : ErrorResponse()
