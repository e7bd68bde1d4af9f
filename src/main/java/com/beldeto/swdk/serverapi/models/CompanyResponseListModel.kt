/*
 * Wraps a JSON list of CompanyResponse items together with its COUNT and TIME values.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys, including DATA, decode to null.
 */
@Serializable
data class CompanyResponseListModel(

    @SerialName("COUNT")
    val count : Long? = null,

    @SerialName("DATA")
    val data : Array<CompanyResponse>? = null,

    @SerialName("TIME")
    val time : Long? = null

)
