/*
 * Gson model of the card creation reply. It wraps the card payload together with a success flag,
 * message, token status and error code, and extends ErrorResponse.
 */
package com.dallanex.dormakabaSDK.api.model.response

import com.google.gson.annotations.SerializedName

data class CreateDigitalCardResponse (
    @SerializedName("Data") var data: CreateDigitalCardData? = CreateDigitalCardData(),
    @SerializedName("IsSuccess") var isSuccess: Boolean? = null,
    @SerializedName("Message") var meessage: String? = null,
    @SerializedName("TokenStatus") var tokenStatus: String? = null,
    @SerializedName("ErrorCode") var eerrorCode: Int? = null
): ErrorResponse()
