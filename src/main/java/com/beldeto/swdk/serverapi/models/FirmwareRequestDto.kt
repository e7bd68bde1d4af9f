package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

//=============FIRMWARE UPDATE=============

@Serializable
data class FirmwareRequestDto(
        @SerialName("FIRMWARE_KEY") val firmwareKey: Long? = null,
        @SerialName("NAME") val name: String? = null
)
