/*
 * Wraps an ExportAwsS3Success under the DATA key beside a Long TIME; either key, if missing,
 * decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExportAwsS3SuccessResponseModel(
    @SerialName(value = "DATA") val data: ExportAwsS3Success? = null,
    @SerialName(value = "TIME") val time: Long? = null,
)
