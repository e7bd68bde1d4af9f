/*
 * Holds a digital card request whose fields Gson writes under the same capitalized JSON keys.
 */
package com.dallanex.dormakabaSDK.api.model.request

import com.google.gson.annotations.SerializedName

/**
 * Both fields are mutable and have defaults, so an empty instance can be filled in after
 * construction.
 */
data class CreateDigitalCardRequest(
    @SerializedName("CardFormatId")
    var CardFormatId: ArrayList<Int> = arrayListOf(),
    @SerializedName("PKOC")
    var PKOC: String? = null
)
