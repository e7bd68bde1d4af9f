/*
 * Holds one monitoring event for a request body, and Gson writes each field under the capitalized
 * JSON key named in its SerializedName annotation.
 */
package com.dallanex.dormakabaSDK.api.model.request

import com.google.gson.annotations.SerializedName

/**
 * Every field must be supplied, because none has a default or is nullable.
 */
data class APIMonitoringsRequest(
    @SerializedName("SessionId")
    val sessionId: String,
    @SerializedName("Action")
    val action: String,
    @SerializedName("Message")
    val message: String,
    @SerializedName("CardholderId")
    val cardholderId: String,
    @SerializedName("DeviceTime")
    val deviceTime: String,
    @SerializedName("CardExternalNumber")
    val cardExternalNumber: String,
    @SerializedName("Status")
    val status: String,
    @SerializedName("IsForDormakaba")
    val isForDormakaba: Boolean
)
