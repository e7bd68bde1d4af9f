/*
 * Gson-mapped Code and Description pair; either field may stay null.
 */
package com.dallanex.dormakabaSDK.api.model.response

import com.google.gson.annotations.SerializedName

data class Status(
        @SerializedName("Code") var code: Int? = null,
        @SerializedName("Description") var description: String? = null
)
