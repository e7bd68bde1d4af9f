/*
 * Models a request body for creating a visual template: three optional fields, each null by
 * default and serialized under an upper-case key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VisualTemplateCreateRequest(
    @SerialName("DEVICE_CANVAS_LIST")
    val deviceCanvasList: Array<DeviceCanvasDto>? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("STATUS")
    val status: Status? = null
) {
    /**
     * Each constant serializes to the same string it stores in value.
     */
    @Serializable
    enum class Status(val value: String) {
        @SerialName("NORMAL")
        Normal("NORMAL"),

        @SerialName("SUSPEND")
        Suspend("SUSPEND")
    }
}
