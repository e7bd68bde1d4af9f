/*
 * Holds a serializable list result: GenericCredentialFormatResponse rows under "ROWS" and a count
 * under "ROWS_COUNT", each null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResultListSuccessDTOGenericCredentialFormatResponse (

    @SerialName("ROWS")
    val rows: Array<GenericCredentialFormatResponse>? = null,

    @SerialName("ROWS_COUNT")
    val rowsCount: Long? = null

)
