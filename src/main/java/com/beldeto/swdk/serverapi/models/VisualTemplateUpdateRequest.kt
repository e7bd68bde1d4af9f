/*
 * Serializable request body for updating a visual template, where every field is nullable with a
 * null default, so a decoded body may leave out any key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VisualTemplateUpdateRequest(
    @SerialName("DEVICE_CANVAS_LIST")
    val deviceCanvasList: Array<DeviceCanvasDto>? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("STATUS")
    val status: Status? = null,
    @SerialName("VISUAL_TEMPLATE_KEY")
    val visualTemplateKey: Long? = null
) {
    /**
     * Encoded by each entry's SerialName, not by value.
     */
    @Serializable
    enum class Status(val value: String) {
        @SerialName("NORMAL")
        Normal("NORMAL"),
        @SerialName("SUSPEND")
        Suspend("SUSPEND")
    }
}
