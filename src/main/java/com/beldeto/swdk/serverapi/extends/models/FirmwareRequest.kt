/*
 * Pairs a firmware key with a name, serialized under FIRMWARE_KEY and NAME.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either may be left out.
 */
@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.FirmwareRequest")
data class FirmwareRequest(
    @SerialName("FIRMWARE_KEY")
    val firmwareKey: Long? = null,
    @SerialName("NAME")
    val name: String? = null
)
