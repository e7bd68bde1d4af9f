/*
 * Maps the AWS_BUCKET and OUTPUT_FILENAME keys of an S3 export result; either field decodes to
 * null when its key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExportAwsS3Success(
    @SerialName(value = "AWS_BUCKET")
    val awsBucket: String? = null,
    @SerialName(value = "OUTPUT_FILENAME")
    val outputFilename: String? = null,
)
