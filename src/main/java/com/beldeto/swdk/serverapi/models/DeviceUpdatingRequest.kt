package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Cập nhật Thiết bị thông thường
 */
@Serializable

data class DeviceUpdatingRequest (

    @SerialName("APP_VERSION")
    val appVersion: String? = null,

    @SerialName("HARDWARE")
    val hardware: String? = null,

    @SerialName("NAME")
    val name: String? = null,

    @SerialName("OPERATING_SYSTEM")
    val operatingSystem: String? = null,

    @SerialName("TOKEN")
    val token: String? = null

)
