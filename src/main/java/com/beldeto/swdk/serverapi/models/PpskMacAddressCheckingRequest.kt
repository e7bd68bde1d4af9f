/*
 * Request body with one encoded file string, mapped by kotlinx.serialization to the JSON key
 * ENCODED_FILE.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class PpskMacAddressCheckingRequest (

    @SerialName(value = "ENCODED_FILE")
    val encodedFile: kotlin.String? = null

)
