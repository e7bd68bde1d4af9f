package com.dallanex.dormakabaSDK.api.model.request

import com.google.gson.annotations.SerializedName

/**
 * Request to register a Dormakaba user.
 */
data class RegisterDormakabaUserRequest(
    @SerializedName("CardHolderGuid")
    var CardHolderGuid: String? = null
)
