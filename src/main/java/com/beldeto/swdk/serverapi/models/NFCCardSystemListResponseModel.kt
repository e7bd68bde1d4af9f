/*
 * Holds a decoded server list response, read from the JSON keys COUNT, DATA and TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so a missing key still decodes.
 */
@Serializable
data class NFCCardSystemListResponseModel(

    @SerialName("COUNT")
    val count: Long? = null,

    @SerialName("DATA")
    val data: Array<NFCCardSystemResponse>? = null,

    @SerialName("TIME")
    val time: Long? = null

)
