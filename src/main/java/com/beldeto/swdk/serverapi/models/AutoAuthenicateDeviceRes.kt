/*
 * Models a server response, decoded by kotlinx.serialization, holding per-device auto-authenticate
 * entries and a permission flag.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both properties default to null, so payloads lacking either key still decode.
 */
@Serializable
public data class AutoAuthenicateDeviceRes(
    @SerialName("AUTO_AUTHENTICATE_VALUE")
    val autoAuthenticateValue: Array<AutoAuthenticateDeviceInfo>? = null,
    @SerialName("FIELD_PERMISSION")
    val fieldPermission: FieldPermission? = null
) {
    @Serializable
    public enum class FieldPermission(public val `value`: String) {
        @SerialName("EDITABLE")
        Editable("EDITABLE"),

        @SerialName("READONLY")
        Readonly("READONLY"),
    }
}
