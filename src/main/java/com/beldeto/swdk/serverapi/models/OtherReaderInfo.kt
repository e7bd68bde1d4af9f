/*
 * Holds a reader name and serial number under upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both default to null, so missing keys decode as null.
 */
@Serializable
data class OtherReaderInfo(
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("SERIAL_NUMBER")
    val serialNumber: String? = null,
)
