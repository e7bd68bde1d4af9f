/*
 * Describes one visual template entry of a building system in the form the server sends it, for
 * kotlinx.serialization to decode from or encode to JSON with upper snake case keys. Each property
 * defaults to null, so a key missing from the payload decodes as null instead of failing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * BsVisualTemplateResponse
 */

@Serializable
data class BsVisualTemplateResponse (
    @SerialName(value = "BUILDING_SYSTEM_KEY") val buildingSystemKey: Long? = null,
    @SerialName(value = "BUILDING_SYSTEM_VISUAL_TEMPLATE_KEY") val buildingSystemVisualTemplateKey: Long? = null,
    @SerialName(value = "HASH_TAGS") val hashTags: Array<TagDto>? = null,
    @SerialName(value = "IS_DEFAULT") val isDefault: Boolean? = null,
    @SerialName(value = "NAME") val name: String? = null,
    @SerialName(value = "PRIORITY") val priority: Int? = null,
    @SerialName(value = "STATUS") val status: Status? = null,
    @SerialName(value = "VISUAL_TEMPLATE_KEY") val visualTemplateKey: Long? = null
) {

    /**
     * Values: NORMAL,SUSPEND
     */
    @Serializable
    enum class Status(val value: String) {
        /**
         * The SerialName string, not the Kotlin constant name, is what appears in the JSON, and
         * value holds the same string for code that needs it directly.
         */
        @SerialName(value = "NORMAL") Normal("NORMAL"),
        @SerialName(value = "SUSPEND") Suspend("SUSPEND");
    }
}
