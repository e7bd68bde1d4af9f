/*
 * Carries one sensor's summary decoded from JSON whose upper-case keys are mapped to properties by
 * SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so an object lacking any key still decodes.
 */
@Serializable
data class SensorSummaryResponse(
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("FRIENDLY_NAME")
    val friendlyName: String? = null,
    @SerialName("LATITUDE")
    val latitude: Double? = null,
    @SerialName("LONGITUDE")
    val longitude: Double? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
    @SerialName("SERIAL_NUMBER")
    val serialNumber: String? = null
)
