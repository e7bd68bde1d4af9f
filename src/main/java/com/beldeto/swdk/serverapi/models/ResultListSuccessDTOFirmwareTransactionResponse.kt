/*
 * Carries firmware transaction rows and a row count, read from the JSON keys ROWS and ROWS_COUNT.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Either field decodes to null when its key is absent.
 */
@Serializable
data class ResultListSuccessDTOFirmwareTransactionResponse (

    @SerialName(value = "ROWS")
    val rows: Array<FirmwareTransactionResponse>? = null,

    @SerialName(value = "ROWS_COUNT")
    val rowsCount: Long? = null

)
