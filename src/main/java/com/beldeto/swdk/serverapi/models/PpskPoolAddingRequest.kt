/*
 * Serializable request body for adding a PPSK pool, where every field is nullable, defaults to
 * null and maps to an upper-case JSON key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PpskPoolAddingRequest(
    @SerialName("ENCODED_FILE")
    val encodedFile: String? = null,
    @SerialName("NAME")
    val name : String? = null,
    @SerialName("TYPE")
    val type: Type? = null,
    @SerialName("NOTIFICATION_SETTING")
    val notificationSetting: NotificationSettingRequestDto? = null,
) {
    @Serializable
    enum class Type(val value: String){
        /**
         * The serial name and value hold the same text, so renaming one without the other makes
         * them disagree.
         */
        @SerialName("PPSK_POOL")
        PpskPool("PPSK_POOL"),
    }
}
