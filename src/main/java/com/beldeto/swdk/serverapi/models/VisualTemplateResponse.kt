/*
 * Models a visual template in a server response, mapping the upper-case JSON keys onto nullable
 * Kotlin properties; every property defaults to null, so a key left out of the payload decodes as
 * null rather than failing.
 */
package com.beldeto.swdk.serverapi.models

/*
 *--------------------------------------------------
 *                 Response Data Body
 *--------------------------------------------------
 */

@kotlinx.serialization.Serializable
data class VisualTemplateResponse(
    @kotlinx.serialization.SerialName("DEVICE_CANVAS_LIST")
    val deviceCanvasList: Array<DeviceCanvasResponse>? = null,

    @kotlinx.serialization.SerialName("NAME")
    val name: String? = null,

    @kotlinx.serialization.SerialName("STATUS")
    val status: Status? = null,

    @kotlinx.serialization.SerialName("VISUAL_TEMPLATE_KEY")
    val visualTemplateKey: Long? = null
) {
    /**
     * Each constant's SerialName is the wire string it is read from and written as, and value
     * repeats that same string for code that needs it as plain text.
     */
    @kotlinx.serialization.Serializable
    enum class Status(val value: String) {
        @kotlinx.serialization.SerialName("NORMAL") Normal("NORMAL"),
        @kotlinx.serialization.SerialName("SUSPEND") Suspend("SUSPEND")
    }
}
