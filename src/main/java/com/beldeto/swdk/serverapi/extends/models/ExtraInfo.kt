/*
 * Describes optional extra information carried in a serialized payload, mapping each upper-case
 * snake-case key onto a Kotlin property through kotlinx.serialization. Every property defaults to
 * null, so a payload missing any key still decodes. The four command size and time limits all
 * share the MaximumCommandDataSize type.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name is the fully qualified path, which kotlinx.serialization writes as
 * the type discriminator when this class is encoded polymorphically.
 */
@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.ExtraInfo")
data class ExtraInfo(
    @SerialName("AVERAGE_DATA_SIZE_PER_COMMAND")
    val averageDataSizePerCommand: Long? = null,
    @SerialName("FIRMWARE_FILE")
    val firmwareFile: FirmwareFile? = null,
    @SerialName("FIRMWARE_REQUEST")
    val firmwareRequest: FirmwareRequest? = null,
    @SerialName("MAXIMUM_COMMAND_DATA_SIZE")
    val maximumCommandDataSize: MaximumCommandDataSize? = null,
    @SerialName("MAXIMUM_COMMAND_TIME")
    val maximumCommandTime: MaximumCommandDataSize? = null,
    @SerialName("MINIMUM_COMMAND_DATA_SIZE")
    val minimumCommandDataSize: MaximumCommandDataSize? = null,
    @SerialName("MINIMUM_COMMAND_TIME")
    val minimumCommandTime: MaximumCommandDataSize? = null,
    @SerialName("SERVICE_TYPE")
    val serviceType: String? = null,
    @SerialName("STARTUP_REASON")
    val startupReason: String? = null
)
