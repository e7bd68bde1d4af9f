/*
 * Decodes a list of eco badge credentials from the upper-case keys COUNT, DATA and TIME; any key
 * missing from the input leaves its field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListEcoBadgeCredentialInfoResponseModel(

    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<EcoBadgeCredentialResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
