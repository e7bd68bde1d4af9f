/*
 * Serializable model pairing optional auto-authenticate device entries with a field permission,
 * each null when its key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AutoAuthenicateDevice(
    @SerialName("AUTO_AUTHENTICATE_VALUE")
    val autoAuthenticateValue: Array<AutoAuthenticateDeviceInfo>? = null,
    @SerialName("FIELD_PERMISSION")
    val fieldPermission: FieldPermission? = null
) {
    /**
     * JSON uses the SerialName strings EDITABLE or READONLY, which value repeats.
     */
    @Serializable
    enum class FieldPermission(val value: String) {
        @SerialName("EDITABLE")
        Editable("EDITABLE"),
        @SerialName("READONLY")
        Readonly("READONLY")
    }
}
