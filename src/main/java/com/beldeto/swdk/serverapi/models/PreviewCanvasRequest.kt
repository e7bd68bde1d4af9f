/*
 * Describes the JSON body of a canvas preview request as a kotlinx.serialization data class,
 * mapping upper-snake-case wire keys to camel-case properties. Every field is nullable with a null
 * default, so callers set only the values they have.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Suppress("ObjectPropertyName", "PropertyName")
data class PreviewCanvasRequest(
        @SerialName("BUILDING_SYSTEM_KEY") val buildingSystemKey: Long? = null,
        @SerialName("VISUAL_TEMPLATE_KEY") val visualTemplateKey: Long? = null,
        @SerialName("AVATAR_U_R_L") val avatarURL: String? = null,
        @SerialName("CARD_NUMBER") val cardNumber: Long? = null,
        @SerialName("DEVICE_CANVAS_ORIENTATION") val deviceCanvasOrientation:
                DeviceCanvasOrientation? = null,
        @SerialName("EXPIRY") val expiry: Long? = null,
        @SerialName("FIRST_NAME") val firstName: String? = null,
        @SerialName("ISSUE_DATE") val issueDate: Long? = null,
        @SerialName("LAST_NAME") val lastName: String? = null,
        @SerialName("USER_INFO") val userInfo: String? = null,
        @SerialName("USER_INFO_1") val userInfo1: String? = null,
        @SerialName("USER_INFO_2") val userInfo2: String? = null,
        @SerialName("USER_INFO_3") val userInfo3: String? = null
) {

    @Serializable
    enum class DeviceCanvasOrientation(val value: String) {
        @SerialName("LANDSCAPE") Landscape("LANDSCAPE"),
        @SerialName("PORTRAIT") Portrait("PORTRAIT")
    }
}
