/*
 * Serializable server response with an optional field permission and an optional
 * LeashingPowerDeviceInfo array, each null when its JSON key is missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeashingPowerDeviceRes(
    @SerialName("FIELD_PERMISSION") val fieldPermission: FieldPermission? = null,
    @SerialName("LEASHING_POWER_VALUE") val leashingPowerValue: Array<LeashingPowerDeviceInfo> ?= null,
) {
    /**
     * SerialName maps the JSON strings EDITABLE and READONLY to these constants.
     */
    @Serializable
    enum class FieldPermission(val value: String) {
        @SerialName("EDITABLE")
        Editable("EDITABLE"),
        @SerialName("READONLY")
        Readonly("READONLY"),
    }
}
