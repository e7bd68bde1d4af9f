/*
 * Holds a validation result decoded from uppercase JSON keys; each field defaults to null, so
 * missing keys decode without failing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferenceCardSystemValidateResponse (
    @SerialName("REFERENCE_CARD_SYSTEM_KEY") val referenceCardSystemKey: Long? = null,
    @SerialName("TOTAL_CREDENTIAL") val totalCredential: Long? = null,
    @SerialName("TOTAL_READER") val totalReader: Long? = null
)
