/*
 * Reads upper-case keys into nullable fields that default to null, so input without those keys
 * still decodes.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Application(
    @SerialName("APPLICATION_ID")
    val applicationId: String? = null,
    @SerialName("FILE_DATA")
    val fileData: String? = null,
    @SerialName("FILE_ID")
    val fileId: Int? = null,
    @SerialName("VERIFICATION_KEY")
    val verificationKey: Array<KeyValue>? = null,
)
