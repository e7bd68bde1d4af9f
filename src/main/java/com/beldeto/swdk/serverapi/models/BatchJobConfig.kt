/*
 * Wraps one optional integer under the key EXPORT_ROWS_LIMIT, which is null when that key is
 * absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("PropertyName")
@Serializable
data class BatchJobConfig(
    @SerialName("EXPORT_ROWS_LIMIT")
    val exportRowsLimit: Int? = null,
)
